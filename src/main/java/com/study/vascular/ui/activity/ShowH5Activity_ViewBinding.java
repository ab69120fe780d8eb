/*
 * Binds the web_view view into ShowH5Activity.mWebView when constructed and sets that field back
 * to null in unbind. Because unbind drops its target reference first, a second call throws
 * IllegalStateException.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

public class ShowH5Activity_ViewBinding implements Unbinder {
    private ShowH5Activity target;

    @UiThread
    public ShowH5Activity_ViewBinding(ShowH5Activity target, View source) {
        this.target = target;

        // Throws if the layout lacks web_view or that view is not a WebView.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowH5Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
    }
}
