/*
 * Draws a vertical list of items as centered text rows, one row height apart, with two divider
 * lines framing the middle slot, and lets the user drag it. While a finger moves, only offsetY
 * changes and the list is redrawn shifted by it. On release the drag distance is rounded to whole
 * rows and subtracted from currentPosition, clamped to the list. select then notifies the listener
 * only when the position really changed. setDataList and setCurrentPosition also clamp, so
 * currentPosition stays inside a non-empty list.
 */
package com.obrora.extra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动切换选中项，松手时停在最近的一项并回调 OnWheelChangeListener
 */
public class WheelPicker<T> extends View {
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int TEXT_SIZE_SP = 18;
    private static final int SELECTED_COLOR = 0xFF191919;
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int DIVIDER_COLOR = 0xFF0A59F7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private List<T> dataList = new ArrayList<>();
    private int currentPosition;
    private float downY;
    private float offsetY;
    private OnWheelChangeListener<T> listener;

    public interface OnWheelChangeListener<T> {
        void onWheelChanged(T item, int position);
    }

    public WheelPicker(Context context) {
        super(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixel height of one row, truncated: 40 dp at density 2.75 gives 110 px. Text size uses
        // scaledDensity, so it follows the user's font scale.
        itemHeight = (int) (ITEM_HEIGHT_DP * dm.density);
        paint.setTextSize(TEXT_SIZE_SP * dm.scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<T> dataList) {
        // Keeps the caller's list object, then re-clamps the old position against the new size.
        this.dataList = dataList;
        currentPosition = clamp(currentPosition);
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * 直接定位到某一项，不回调监听
     */
    public void setCurrentPosition(int position) {
        currentPosition = clamp(position);
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private int clamp(int position) {
        // With an empty list this yields 0, since max(0, -1) is 0.
        return Math.max(0, Math.min(position, dataList.size() - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2f;
        paint.setColor(DIVIDER_COLOR);
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paint);

        // Shifts the baseline so the text's vertical middle sits on y; ascent is negative, so this
        // is about half the glyph height.
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        // Rows drawn on each side of the middle: a 208 px view with 40 px rows gives 208/40/2+2 =
        // 4, so i runs from -4 to 4, which covers the view while offsetY shifts it.
        int range = getHeight() / itemHeight / 2 + 2;
        for (int i = -range; i <= range; i++) {
            int index = currentPosition + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + offsetY;
            // A row is dark only while its center lies within half a row of the middle, so the
            // highlight follows the finger during a drag.
            paint.setColor(Math.abs(y - centerY) < half ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawText(String.valueOf(dataList.get(index)), centerX, y + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Stops parent views such as scroll containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetY = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // 向上拖动一项的高度即选中下一项
                int steps = Math.round((event.getY() - downY) / itemHeight);
                offsetY = 0;
                select(clamp(currentPosition - steps));
                return true;
            case MotionEvent.ACTION_CANCEL:
                offsetY = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int position) {
        if (position != currentPosition) {
            currentPosition = position;
            if (listener != null) {
                listener.onWheelChanged(dataList.get(position), position);
            }
        }
        invalidate();
    }
}
