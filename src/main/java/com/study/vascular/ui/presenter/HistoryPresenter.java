/*
 * Loads one page of stored messages through MineMessageManager and passes the list, or a failure,
 * to a MineMessageView on the Android main thread.
 */
package com.study.vascular.ui.presenter;

import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.MineMessageManager;
import com.study.vascular.ui.contract.MineMessagePresenter;
import com.study.vascular.ui.contract.MineMessageView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class HistoryPresenter extends MineMessagePresenter {
    /**
     * pageSize and pageIndex go unchanged to queryPageAsync. The view is checked inside each
     * posted task, so a view detached before the task runs is skipped.
     */
    public void loadHistory(int pageSize, int pageIndex) {
        MineMessageManager.getInstance().queryPageAsync(pageSize, pageIndex, new ResultCallback() {
            // The database answers on its own thread, so the view is called on the main thread.
            @Override
            public void onSuccess(Object result) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (HistoryPresenter.this.view != null) {
                        // The result arrives as an Object and is cast to List; any other type
                        // throws ClassCastException on the main thread.
                        List list = (List) result;
                        ((MineMessageView) HistoryPresenter.this.view).showMessages(list);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (HistoryPresenter.this.view != null) {
                        ((MineMessageView) HistoryPresenter.this.view).onLoadMessagesFailed();
                    }
                });
            }
        });
    }
}
