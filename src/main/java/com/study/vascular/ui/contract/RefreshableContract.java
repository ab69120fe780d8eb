/*
 * Refresh contract: the presenter has one loadData call, and the view is told to stop its refresh
 * and its load-more indicators.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;

public interface RefreshableContract {

    interface RefreshableView extends BaseCallback {

        void stopRefresh();

        void stopLoadMore();
    }

    abstract class RefreshablePresenter extends BasePresenter<RefreshableView> {

        public abstract void loadData();
    }
}
