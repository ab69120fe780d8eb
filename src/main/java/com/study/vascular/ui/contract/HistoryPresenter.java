/*
 * Empty presenter base bound to HistoryView, adding no methods of its own.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.ui.view.HistoryView;

public abstract class HistoryPresenter extends BasePresenter<HistoryView> {
}
