package com.study.vascular.ui.callback;

import android.text.style.ClickableSpan;

/**
 * Clickable link inside a text; callers supply onClick.
 */
public abstract class LinkSpan extends ClickableSpan {
}
