/*
 * Routes a push-notification intent to a detail screen according to the path of its data URI,
 * while the URI string itself carries a JSON payload. A path starting with /notify_normal_text
 * opens the message detail with a parsed MineMessage. A path starting with
 * /notify_healthy_detail_activity opens the article detail with a parsed Article. Any other path
 * is only logged.
 */
package com.study.vascular.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.study.common.log.LogUtils;
import com.study.vascular.persistence.bean.Article;
import com.study.vascular.persistence.bean.MineMessage;
import com.study.vascular.ui.activity.ArticleDetailActivity;
import com.study.vascular.ui.activity.MessageDetailActivity;

public final class NotificationHandler {

    /**
     * 处理通知跳转
     * @param context 上下文
     */
    public static void handleNotification(Context context, Intent intent) {
        LogUtils.i("NotificationHandler", "handleNotificationPath");
        // The intent must carry a data URI with a path; otherwise the calls below throw
        // NullPointerException.
        Uri uri = intent.getData();
        String jsonStr = uri.toString();
        String path = uri.getPath();
        LogUtils.i("NotificationHandler", "jsonStr:" + jsonStr + ", path：" + path);
        if (path.startsWith("/notify_normal_text")) {
            MineMessage mineMessage = parseJson(jsonStr, MineMessage.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("mine_message", mineMessage);
            // Marks the bundle so the message screen can tell it was opened from a push
            // notification.
            bundle.putBoolean("StartFromPushNotification", true);
            ActivityNavigator.startActivity(context, MessageDetailActivity.class, bundle);
        } else if (path.startsWith("/notify_healthy_detail_activity")) {
            Article article = parseJson(jsonStr, Article.class);
            article.setBiFrom(5);
            ArticleDetailActivity.start(context, article);
        } else {
            LogUtils.w("NotificationHandler", "暂不支持的推送");
        }
    }

    private static <T> T parseJson(String jsonStr, Class<T> klass) {
        jsonStr = jsonStr.substring(jsonStr.indexOf("{"));
        LogUtils.i("NotificationHandler", "json:" + jsonStr);
        return new Gson().fromJson(jsonStr, klass);
    }

}
