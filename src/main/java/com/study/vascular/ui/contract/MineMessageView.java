package com.study.vascular.ui.contract;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.persistence.bean.MineMessage;

import java.util.List;

/**
 * This is the view bound to MineMessagePresenter; it has a loading callback, a list callback and a
 * failure callback.
 */
public interface MineMessageView extends BaseCallback {

    void showLoading();

    void showMessages(List<MineMessage> messages);

    void onLoadMessagesFailed();
}
