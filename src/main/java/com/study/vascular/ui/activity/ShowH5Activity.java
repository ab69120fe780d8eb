/*
 * Shows a web page whose URL is passed to launch, with JavaScript enabled, and exposes the
 * activity to page script as "jsToAndroid" so the page can call switchToHealth and switchToPhone.
 * onCreate runs initData, initView and initWebViewClient in that order, so the URL is read before
 * initView loads it. The client is attached right after loading starts; it logs page starts and
 * errors, cancels on certificate errors, and copies the page title into the toolbar when a page
 * finishes. videoMode, set by switchToPhone, makes the next back press reload the start URL
 * instead of closing.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.study.common.log.LogUtils;
import com.study.common.utils.HuaweiHealthLauncher;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.utils.StatusBarUtil;

public class ShowH5Activity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView mWebView;

    private String url;
    private boolean videoMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData(getIntent());
        initView();
        initWebViewClient();
    }

    /**
     * Stores the URL under the "flag" extra, which is the key initData reads back.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, ShowH5Activity.class);
        intent.putExtra("flag", url);
        context.startActivity(intent);
    }

    @Override
    public void initData(Intent intent) {
        url = intent.getStringExtra("flag");
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, R.color.bg_wave_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.bg_wave_result));
        // 启用支持javascript
        WebSettings settings = mWebView.getSettings();
        // A wide viewport together with overview mode lets a page laid out for a wide screen fit
        // the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        // Only methods marked @JavascriptInterface, here switchToHealth and switchToPhone, can be
        // called from page script through this name.
        mWebView.addJavascriptInterface(this, "jsToAndroid");
        // 加载需要显示的网页
        mWebView.loadUrl(url);
    }

    @Override
    public void initWebViewClient() {
        // 设置Web视图
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such a page is never shown.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d(TAG, "onPageStarted: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read only after the page finishes, so getTitle reflects the loaded
                // page.
                updateTitle(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // getErrorCode and getDescription on WebResourceError exist only from API 23, so
                // older devices log nothing here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int code = error.getErrorCode();
                    view.getUrl();
                    LogUtils.w(TAG, "code:" + code + "error_msg:" + error.getDescription());
                }
            }
        });
    }

    /**
     * Clears the activity title, then shows the page title in the layout's tv_title through
     * setToolbarTitle, or as the activity title when that view is absent. When the title is
     * non-empty and also appears inside the URL, it runs a script on the page and logs the value
     * the script returns.
     */
    protected void updateTitle(WebView view, String url) {
        // web页面标题
        String title = view.getTitle();
        setTitle("");
        TextView title_tv = findViewById(R.id.tv_title);
        if (title_tv != null) {
            setToolbarTitle(title);
        } else {
            setTitle(title);
        }

        LogUtils.i(TAG, "title:" + title);
        if (!TextUtils.isEmpty(title) && url.contains(title)) {
            // evaluateJavascript delivers its result as a String, which is why the callback can
            // cast it.
            view.evaluateJavascript("javascript:window.java_obj.getTitle(title);", new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    logReceiveValue((String) o);
                }

                public void logReceiveValue(String value) {
                    LogUtils.i(TAG, "onReceiveValue:" + value);
                }
            });
        }
    }

    /**
     * Page script calls this off the UI thread, so the launch is posted to the UI thread.
     */
    @JavascriptInterface
    public void switchToHealth() {
        LogUtils.d(TAG, "js调android");
        runOnUiThread(() -> HuaweiHealthLauncher.launchHuaweiHealth(this));
    }

    @JavascriptInterface
    public void switchToPhone(final int param) {
        // Set before posting, so the next back press reloads the start page instead of closing;
        // param is not read.
        videoMode = true;
        LogUtils.d(TAG, "js调android操作视频界面");
        runOnUiThread(() -> openKeepAliveGuide());
    }

    private void openKeepAliveGuide() {
        String url = "https://mp.weixin.qq.com/s?__biz=MzI3NTQwMjk0OQ==&mid=100008213&idx=3&sn=a48b562eab84cd81d856a3718cf39fd6&chksm=6b07f8bf5c7071a93368f248ccf83d414dfe3d848436b33b9856c3171e1599871957c05848d9#rd";
        // Opens a fixed article in CustomWebViewActivity titled with the how_to_keep_alive string.
        CustomWebViewActivity.start(this, getString(R.string.how_to_keep_alive), url, 2);
    }

    @Override
    public void onBackPressed() {
        // After switchToPhone, the first back press clears the flag and reloads the launch URL;
        // only the following back press closes the activity.
        if (videoMode) {
            videoMode = false;
            mWebView.loadUrl(url);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }
}
