/*
 * Base page for web content. initData reads title, url and origin from the intent, then initView
 * configures the WebView, settles the title and loads the url. Subclasses can set titleRes before
 * initView to give a fallback title, set shareEnabled to make the toolbar icon share, or override
 * configureWebView.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.utils.ShareUtils;

/**
 * 网页基类：从 intent 的 "title"、"url"、"key_from" 取标题、网址和来源，标题显示在标题栏，网页在本页打开
 */
public class WebViewActivity extends BaseActivity {
    protected WebView mWebView;
    /**
     * 来源，"key_from" 的值
     */
    protected int mFrom;
    /**
     * Loaded as given in initView; the extra is not checked.
     */
    protected String url;
    protected String title;
    /**
     * 标题的字符串资源，没有 title 时使用
     */
    protected int titleRes;
    /**
     * 为 true 时，点击标题栏右侧图标分享标题和网址
     */
    protected boolean shareEnabled;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initData(Intent intent) {
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        mFrom = intent.getIntExtra("key_from", 0);
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.web_view);
        configureWebView(mWebView);
        // A title extra takes precedence over titleRes; with neither, the toolbar title is left as
        // it is.
        if (TextUtils.isEmpty(title) && titleRes != 0) {
            title = getString(titleRes);
        }
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle(title);
        }
        mWebView.loadUrl(url);
    }

    /**
     * 启用 JavaScript，页面内的链接仍在本页打开
     */
    protected void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onViewClick(View v) {
        if (shareEnabled) {
            // Shares the title directly followed by the url, with no separator between them.
            ShareUtils.share(this, title + url);
        }
    }
}
