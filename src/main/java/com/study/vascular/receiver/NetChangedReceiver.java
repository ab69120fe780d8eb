/*
 * Turns connectivity broadcasts into one sticky EventBusBean(8) each time the network goes from
 * none to connected, tracked by a per-instance flag.
 */
package com.study.vascular.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.model.EventBusBean;

import org.greenrobot.eventbus.EventBus;

public class NetChangedReceiver extends BroadcastReceiver {
    /**
     * Starts false, so the first broadcast that reports any network posts the event. Trace: none
     * to Wi-Fi posts, Wi-Fi to mobile posts nothing, and mobile to none resets the flag so the
     * next connection posts again.
     */
    private boolean connected = false;

    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            LogUtils.i("NetChangedReceiver", "NetBroadcastReceiver changed::" + networkType.name());
            /**只有wifi和数据网络情况下才请求，并且是断网状态变成连接状态**/
            if (!connected && networkType != NetworkUtils.NetworkType.NETWORK_NO) {
                LogUtils.i("NetChangedReceiver", "onReceive 网络已连接");
                connected = true;
                // The event is sticky, so subscribers registered after this broadcast still
                // receive the latest one.
                EventBus.getDefault().postSticky(new EventBusBean(8));
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
                LogUtils.i("NetChangedReceiver", "onReceive 网络已断开");
                connected = false;
            }
        }
    }
}
