package com.study.vascular.ui.contract;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.ui.view.RecordView;

public abstract class RecordPresenter extends BasePresenter<RecordView> {

    /**
     * Records are identified by type plus file path; saving also takes a start time and duration.
     */
    public abstract void renameRecord(int type, String path);

    public abstract void removeRecord(int type, String path);

    public abstract void saveRecord(int type, long startTime, long duration, String path);
}
