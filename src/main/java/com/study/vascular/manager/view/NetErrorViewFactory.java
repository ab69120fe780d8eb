/*
 * Builds a NetErrorController in a fluent chain; stub must be called before onRetry, because the
 * controller takes whatever stub is held at that moment.
 */
package com.study.vascular.manager.view;

import android.app.Activity;
import android.view.ViewStub;

/**
 * 网络异常页：NetErrorViewFactory.with(activity).stub(viewStub).onRetry(retry) 得到其控制器
 */
public class NetErrorViewFactory {

    private ViewStub viewStub;

    /**
     * activity: the page that holds the stub
     */
    public static NetErrorViewFactory with(Activity activity) {
        return new NetErrorViewFactory();
    }

    /**
     * 异常页所在的 ViewStub，首次显示时才加载
     */
    public NetErrorViewFactory stub(ViewStub viewStub) {
        this.viewStub = viewStub;
        return this;
    }

    /**
     * 点击异常页时执行 retry
     */
    public NetErrorController onRetry(Runnable retry) {
        // Each call creates a new controller; if stub was never set it receives null.
        return new NetErrorController(viewStub, retry);
    }
}
