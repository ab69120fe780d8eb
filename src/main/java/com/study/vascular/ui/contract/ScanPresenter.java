/*
 * Empty presenter base bound to MainView, the same view PairingPresenter binds.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.ui.callback.MainView;

public abstract class ScanPresenter extends BasePresenter<MainView> {
}
