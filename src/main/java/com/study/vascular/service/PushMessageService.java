/*
 * Receives push-service callbacks. A refreshed device token is stored in preferences and handed to
 * DeviceTokenPresenter and then PollingManager, while the message, sent and send-error callbacks
 * are only logged. onCreate must create the presenter before onNewToken can forward a token.
 */
package com.study.vascular.service;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;
import com.study.common.log.LogUtils;
import com.study.vascular.ServerConfig;
import com.study.vascular.manager.PollingManager;
import com.study.vascular.ui.contract.TextCallbackContract;
import com.study.vascular.ui.presenter.DeviceTokenPresenter;
import com.study.vascular.utils.SpUtils;

public class PushMessageService extends HmsMessageService {

    /**
     * Created in onCreate; onNewToken forwards each non-empty token to it.
     */
    private TextCallbackContract.TextCallback mPresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        mPresenter = new DeviceTokenPresenter();
    }

    // 当deviceToken返回时，异步回调该方法。
    @Override
    public void onNewToken(String deviceToken) {
        // The raw token is written to the log only in the debug server environment.
        if (!ServerConfig.isDebugEnv()) {
            LogUtils.i("PushMessageService", "received refresh 生产不能打印token");
        } else {
            LogUtils.i("PushMessageService", "received refresh token:" + deviceToken);
        }
        // Null or empty tokens are ignored, leaving the stored push_token unchanged.
        if (!TextUtils.isEmpty(deviceToken)) {
            SpUtils.put("push_token", deviceToken);
            mPresenter.onResult(deviceToken);
            PollingManager.getInstance().savePushToken();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // 判断消息是否为空
        LogUtils.i("PushMessageService", "onMessageReceived is called");
        // A null message is only logged, and received messages are not processed further.
        if (message == null) {
            LogUtils.e("PushMessageService", "Received message entity is null!");
        }
    }

    // 调用不带messageId的sendMessage后，当服务器收到消息后，会把messageId返回端侧该方法。
    @Override
    public void onMessageSent(String msgId) {
        LogUtils.i("PushMessageService", "onMessageSent called, Message id:" + msgId);
    }

    // 返回的消息id为此次发送消息请求的消息唯一标识id。
    @Override
    public void onSendError(String msgId, Exception exception) {
        // Casts the exception to SendException to read its error code, so any other exception type
        // here raises ClassCastException.
        LogUtils.i("PushMessageService", "onSendError called, message id:" + msgId + ", ErrCode:"
                + ((SendException) exception).getErrorCode() + ", description:" + exception.getMessage());
    }

}
