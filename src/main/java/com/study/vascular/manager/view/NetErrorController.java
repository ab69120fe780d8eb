/*
 * Inflates the error layout lazily on the first show and afterwards only toggles its visibility.
 */
package com.study.vascular.manager.view;

import android.view.View;
import android.view.ViewStub;

/**
 * 显示/隐藏网络异常页；点击异常页执行重试
 */
public class NetErrorController {

    private final ViewStub viewStub;
    private final Runnable retry;
    private View errorView;

    NetErrorController(ViewStub viewStub, Runnable retry) {
        this.viewStub = viewStub;
        this.retry = retry;
    }

    public void show() {
        // A ViewStub can inflate only once, so the inflated view is kept and reused, and the click
        // handler is attached just once.
        if (errorView == null) {
            errorView = viewStub.inflate();
            errorView.setOnClickListener(v -> retry.run());
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }
}
