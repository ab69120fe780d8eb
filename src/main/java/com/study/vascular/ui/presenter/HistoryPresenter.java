package com.study.vascular.ui.presenter;

import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.MineMessageManager;
import com.study.vascular.ui.contract.MineMessagePresenter;
import com.study.vascular.ui.contract.MineMessageView;

import java.util.List;

/**
 * Loads one page of messages for the message view.
 */
public class HistoryPresenter extends MineMessagePresenter {
    public void loadHistory(int pageIndex, int pageSize) {
        MineMessageManager.getInstance().queryPageAsync(pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (HistoryPresenter.this.view != null) {
                    // The raw callback result is cast to List. Any other type throws here.
                    List list = (List) result;
                    ((MineMessageView) HistoryPresenter.this.view).showMessages(list);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (HistoryPresenter.this.view != null) {
                    ((MineMessageView) HistoryPresenter.this.view).onLoadMessagesFailed();
                }
            }
        });
    }
}
