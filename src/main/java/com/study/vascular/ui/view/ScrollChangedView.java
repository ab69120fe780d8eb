/*
 * ScrollView that reports each change of its vertical offset to one optional listener, with the
 * new and old offsets and a direction flag.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports the scroll direction to a listener
 *
 */
public class ScrollChangedView extends ScrollView {
    private ScrollListener listener;

    public ScrollChangedView(Context context) {
        super(context);
    }

    public ScrollChangedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollListener getScrollListener() {
        return listener;
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.listener = scrollListener;
    }


    public interface ScrollListener {
        void onScrolled(int currentY, int oldY, boolean isScrollUp);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        if (listener != null) {
            // isScrollUp is true when the offset grows, e.g. 100 to 140, and false when it
            // shrinks; changes with the same vertical offset are not reported.
            if (oldT < t) {
                listener.onScrolled(t, oldT, true);
            } else if (oldT > t) {
                listener.onScrolled(t, oldT, false);
            }
        }
    }
}
