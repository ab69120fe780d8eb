/*
 * View callbacks only, for messages: a server message response, an empty state or an error string;
 * no presenter is declared.
 */
package com.study.vascular.ui.contract;

import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.study.vascular.base.BaseCallback;

public class MessageContract {

    public interface MessageView extends BaseCallback {

        void showMessage(HttpMessageResponse response);

        void showEmpty();

        void showError(String message);
    }
}
