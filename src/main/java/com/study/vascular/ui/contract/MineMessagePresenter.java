/*
 * Empty presenter base bound to MineMessageView, declaring no methods itself.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BasePresenter;

public abstract class MineMessagePresenter extends BasePresenter<MineMessageView> {
}
