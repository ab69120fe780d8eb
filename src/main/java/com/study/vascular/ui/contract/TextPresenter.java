/*
 * Presenter base bound to RecordView that submits text, either alone or tagged with an int type.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.ui.view.RecordView;

public abstract class TextPresenter extends BasePresenter<RecordView> {

    public abstract void submitText(String text);

    public abstract void submitTextWithType(String text, int type);
}
