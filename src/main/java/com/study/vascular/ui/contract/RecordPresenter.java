package com.study.vascular.ui.contract;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.ui.view.RecordView;

public abstract class RecordPresenter extends BasePresenter<RecordView> {

    /**
     * Queries of an account's detect history on Parse, told apart by type (the goal reported back to
     * the RecordView); the detect results are queried between a start and an end time.
     */
    public abstract void queryLast(int type, String accountId);

    public abstract void queryDay(int type, String accountId);

    public abstract void queryDetects(int type, long startTime, long endTime, String accountId);
}
