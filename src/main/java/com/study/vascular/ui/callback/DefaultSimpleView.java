package com.study.vascular.ui.callback;

/**
 * SimpleView for anonymous callers.
 */
public interface DefaultSimpleView extends SimpleView {
}
