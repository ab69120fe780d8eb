/*
 * Minimal contract whose presenter is started with an Android Context and whose view has only a
 * showContent callback.
 */
package com.study.vascular.ui.contract;

import android.content.Context;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;

public interface ContextContract {

    interface View extends BaseCallback {
        void showContent();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void start(Context context);
    }
}
