/*
 * Small contract: the view can show an error or refresh its data, and the presenter declares
 * nothing.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;

public interface SimpleContract {

    interface SimpleView extends BaseCallback {

        void showError();

        void refreshData();
    }

    abstract class SimplePresenter extends BasePresenter<SimpleView> {

    }
}
