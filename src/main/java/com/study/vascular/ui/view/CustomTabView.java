/*
 * A centred TextView whose checked state sets the text colour and, in onDraw, a 2 dp high line of
 * lineWidth pixels centred at the bottom. The constructor starts it unchecked, and lineWidth stays
 * 0 until setBottomLineWidth is called, so no visible line appears before then.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.study.vascular.R;

/**
 * A tab of the statistics page: its text, and a line under it while it is checked.
 */
public class CustomTabView extends TextView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int lineWidth;
    private boolean checked;

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        linePaint.setColor(getResources().getColor(R.color.stats_tab_checked));
        setChecked(false);
    }

    public void setTextBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }

    /**
     * Width of the line in dp.
     */
    public void setBottomLineWidth(int width) {
        // Converts dp to pixels with the display density and rounds. For example, 20 dp at density
        // 3 gives 60 px.
        lineWidth = Math.round(width * density);
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setTextColor(getResources().getColor(checked ? R.color.stats_tab_checked : R.color.stats_tab_normal));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            // If lineWidth exceeds the view width, left goes negative and the view clips the line
            // at both ends.
            float left = (getWidth() - lineWidth) / 2f;
            canvas.drawRect(left, getHeight() - 2 * density, left + lineWidth, getHeight(), linePaint);
        }
    }
}
