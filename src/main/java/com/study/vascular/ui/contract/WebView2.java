/*
 * Web view callbacks to load a URL or reload, with an empty nested presenter base bound to this
 * view.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;

public interface WebView2 extends BaseCallback {

    void loadUrl(String url);

    void reload();

    abstract class WebPresenter extends BasePresenter<WebView2> {
    }
}
