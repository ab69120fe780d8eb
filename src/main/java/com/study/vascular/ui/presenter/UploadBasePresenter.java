/*
 * Base for presenters whose view is an UploadCallback; it adds nothing to BasePresenter.
 */
package com.study.vascular.ui.presenter;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.persistence.callback.UploadCallback;

public abstract class UploadBasePresenter extends BasePresenter<UploadCallback> {
}
