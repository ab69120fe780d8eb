/*
 * Polls the push-token status through PushTokenPresenter every 20 seconds on the main thread. It
 * reacts to the answers by rescheduling, by resuming after login, or by showing a re-login prompt
 * on the top activity. startPolling schedules the first query, and showContent keeps the loop
 * going while pending is true; stopPolling and setPageIndex clear pending to end it. savePushToken
 * sends the stored token once, until showEmpty resets saved.
 */
package com.study.vascular.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.study.common.log.LogUtils;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.ui.contract.LoginCallback;
import com.study.vascular.ui.contract.PageContract;
import com.study.vascular.ui.presenter.PushTokenPresenter;
import com.study.vascular.utils.ReLoginHelper;
import com.study.vascular.utils.SpUtils;
import com.study.vascular.utils.UserSession;

public class PollingManager implements PageContract.PageView {

    /**
     * Bound to the main looper, so queryPushStatus runs on the main thread whichever thread calls
     * startPolling.
     */
    private final Handler handler;
    private final Runnable pollRunnable;
    private final PushTokenPresenter pushPoller;
    /**
     * True while a poll is scheduled or awaiting an answer, which keeps startPolling from queueing
     * a second loop.
     */
    private boolean pending = false;
    /**
     * Set once savePushToken has sent the token. showEmpty clears it so a later call sends the
     * token again.
     */
    private boolean saved = false;
    private LoginCallback dialog;
    private String pushToken;

    private PollingManager() {
        handler = new Handler(Looper.getMainLooper());
        pollRunnable = this::queryPushStatus;
        this.pushPoller = new PushTokenPresenter();
        pushPoller.attachView(this);
    }

    private void queryPushStatus() {
        // Without a cached token, nothing is sent and nothing is rescheduled here.
        if (!TextUtils.isEmpty(pushToken)) {
            pending = true;
            pushPoller.pollToken(pushToken, 1);
        }
    }

    public void stopPushPoller() {
        pushPoller.loadStudyId();
    }

    private static final class Holder {
        private static final PollingManager instance = new PollingManager();
    }

    public static PollingManager getInstance() {
        return Holder.instance;
    }

    /**
     * 保存pushToken
     */
    public void savePushToken() {
        if (saved) {
            return;
        }
        pushToken = SpUtils.getString("push_token", "");
        if (!TextUtils.isEmpty(pushToken)) {
            saved = true;
            LogUtils.i("PollingManager", "save hasSave is true");
            // Marked pending like queryPushStatus, so stopPolling also ends the loop this save starts.
            pending = true;
            pushPoller.pollToken(pushToken, 2);
        }
    }

    /**
     * 开启轮询
     */
    public void startPolling() {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        pushToken = SpUtils.getString("push_token", "");
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }
        // A loop that is already pending is left alone, so repeated calls do not stack runnables.
        if (pending) {
            return;
        }
        pending = true;
        LogUtils.i("PollingManager", "save hasSave is true");
        handler.postDelayed(pollRunnable, 20000);
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        if (pending) {
            pending = false;
            handler.removeCallbacks(pollRunnable);
        }
    }

    /**
     * 关闭弹框
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.unregister();
        }
    }

    @Override
    public void setPageIndex(int i) {
        // The index is ignored. This ends polling, unregisters any earlier LoginCallback and
        // registers a new one. The new callback's onSuccess sends a query right away, and its
        // dismiss shows the re-login prompt on the top activity.
        pending = false;
        dismissDialog();
        dialog = new LoginCallback((BaseActivity) null) {
            @Override
            public void onSuccess() {
                unregister();
                queryPushStatus();
            }

            @Override
            public void dismiss() {
                super.dismiss();
                showDialogOnMainThread();
            }
        };
        dialog.register();
    }

    @Override
    public void showContent() {
        Log.i("PollingManager", "polling query");
        // The polling loop goes on only while the presenter keeps calling showContent and pending
        // stays true; after stopPolling a late answer queues nothing.
        if (pending) {
            handler.postDelayed(pollRunnable, 20000);
        }
    }

    @Override
    public void showEmpty() {
        // Clearing saved lets the next savePushToken call send the token again.
        saved = false;
        Activity activity = getTopActivity();
        if (activity != null) {
            ReLoginHelper.showReLoginIfNeeded(activity);
        }
    }

    private Activity getTopActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }

    private void showDialogOnMainThread() {
        Activity activity = getTopActivity();
        if (activity != null) {
            // runOnUiThread shows the prompt on the UI thread whatever thread dismiss runs on.
            activity.runOnUiThread(() -> showPollingDialog(activity));
        }
    }

    private static void showPollingDialog(Activity activity) {
        ReLoginHelper.showReLoginIfNeeded(activity);
    }

}
