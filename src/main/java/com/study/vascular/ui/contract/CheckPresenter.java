/*
 * Empty presenter base bound to LoadingView, declaring no methods itself.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.ui.callback.LoadingView;

public abstract class CheckPresenter extends BasePresenter<LoadingView> {
}
