/*
 * Shows a web page through the WebViewActivity base and adds QR handling for images. A long press
 * on an image loads it in a TaskExecutor task and decodes any QR code. A one-item dialog then
 * either opens the decoded text as a link or renders it escaped in the same WebView. The static
 * start helpers put title, url and a from code into the intent that initData passes up to the base
 * class.
 */
package com.study.vascular.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.zxing.Result;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.utils.BitmapLoader;
import com.study.vascular.utils.DeviceInfoUtils;
import com.study.vascular.utils.QrCodeDecoder;
import com.study.vascular.utils.TaskExecutor;

/**
 * 检测报告
 */

public class CustomWebViewActivity extends WebViewActivity {


    /**
     * The title is resolved from the given context before delegating, so titleRes must be a valid
     * string id or getString throws.
     */
    public static void startWithTitleRes(Context context, int titleRes, String url, int from) {
        start(context, context.getString(titleRes), url, from);
    }


    public static void start(Context context, String title, String url, int from) {
        Intent intent = buildIntent(context, title, url, from);
        context.startActivity(intent);
    }


    @NonNull
    private static Intent buildIntent(Context context, String title, String url, int from) {
        Intent intent = new Intent(context, CustomWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("key_from", from);
        return intent;
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
    }


    @Override
    public void initView() {
        super.initView();
        // Without a title from the caller, the page keeps this fixed title.
        if (TextUtils.isEmpty(title)) {
            setToolbarTitle(R.string.title_check_detail);
        }
    }

    @Override
    protected void configureWebView(WebView webView) {
        // The base settings are applied first, so the two flags below are added on top of them
        // rather than replaced by the base call.
        super.configureWebView(webView);
        WebSettings settings = webView.getSettings();
        //启用地理定位
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The hit test describes what the last touch landed on, and its extra string is
                // passed on as the image address to load.
                WebView.HitTestResult result = mWebView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String url = result.getExtra();
                    recognizeQrCode(url);
                    // Returning false leaves the long press unconsumed, so the WebView's own
                    // long-press handling still runs alongside the QR lookup.
                    return false;
                }
                // For targets that are not images, the press is consumed only when mFrom is 2,
                // which suppresses the WebView's default long-press behaviour. Any other value
                // lets it through.
                if (mFrom == 2) {
                    return true;
                }
                return false;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtils.i("mLogTag", "download->url::" + url);
                // Empty download URLs are dropped. Only addresses beginning with http, which
                // covers https, go to DeviceInfoUtils.openUrl, and any other scheme is ignored.
                if (TextUtils.isEmpty(url)){
                    return;
                }
                if (url.startsWith("http")){
                    DeviceInfoUtils.openUrl(context,url);
                }
            }
        });
    }

    private void recognizeQrCode(final String url) {
        LogUtils.i("mLogTag", "url::" + url);
        // Loading and decoding run as a TaskExecutor task rather than inside the touch callback.
        // The dialog is posted back through mWebView.post so that it is built on the view's UI
        // thread.
        TaskExecutor.instance.execute(new Runnable() {
            public void run() {

                Bitmap bitmap = BitmapLoader.getInstance().getBitmapFromUrl(url);
                LogUtils.e("mLogTag", "bitmap:" + bitmap);
                Result result = QrCodeDecoder.decodeQrCode(bitmap);
                LogUtils.e("mLogTag", "qrCode:" + result);
                // When decoding yields null, nothing is shown and the long press ends silently.
                if (result != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.i("mLogTag", "qrcode::" + result.getText());
                            showQrCodeDialog(result.getText());
                        }
                    });
                }

            }
        });
    }

    /**
     * Offers a single action, so which is always 0 when an item is tapped. The cancel button does
     * nothing beyond letting the dialog close.
     */
    private void showQrCodeDialog(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");//标题
        String[] items = new String[]{"识别图中二维码"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any text containing "http" anywhere is opened by DeviceInfoUtils.openUrl. Other text is
                // HTML-escaped before loading, so "<b>" is shown as the literal characters rather
                // than as markup.
                if (url.contains("http")){
                    DeviceInfoUtils.openUrl(context,url);
                }else {
                    mWebView.loadData(TextUtils.htmlEncode(url), "text/html", "utf-8");
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

}
