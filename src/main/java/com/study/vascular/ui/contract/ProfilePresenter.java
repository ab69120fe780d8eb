/*
 * Empty presenter base bound to LoginView, declaring no methods.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.ui.callback.LoginView;

public abstract class ProfilePresenter extends BasePresenter<LoginView> {

}
