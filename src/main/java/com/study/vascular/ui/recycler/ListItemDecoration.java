/*
 * Draws divider lines between the items of a RecyclerView that uses a LinearLayoutManager.
 * getItemOffsets reserves divider space after every item, on the right or the bottom depending on
 * orientation, and onDraw paints the divider into that space: vertical bars for a horizontal list,
 * horizontal bars for a vertical list. The drawable comes from the caller or from the theme's
 * listDivider attribute. Its size comes from the drawable unless the custom width or height fields
 * are positive.
 */
package com.study.vascular.ui.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute read when no divider drawable is passed in.
     */
    protected static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    protected Drawable divider;
    protected int orientation;
    protected Context context;
    //自定义宽高，不使用drawable的宽高
    protected int customWidth = 0;
    protected int customHeight = 0;
    //是否绘制第一个item的顶部分割线
    protected boolean drawFirstDivider = false;
    //是否绘制最后一个item的底部分割线
    protected boolean drawLastDivider = false;

    /**
     * @param orientation 绘制方向
     * @param divider     分割线drawable
     */
    public ListItemDecoration(Context context, int orientation, @Nullable Drawable divider) {
        this.context = context;
        // With a null divider the theme's listDivider drawable is used; the TypedArray is recycled
        // right after reading because it is a pooled resource.
        if(divider == null) {
            TypedArray a = this.context.obtainStyledAttributes(ATTRS);
            this.divider = a.getDrawable(0);
            a.recycle();
        }else {
            this.divider = divider;
        }
        this.orientation = orientation;
    }

    /**
     * @param divider 分割线drawable
     */
    public ListItemDecoration(Context context,@Nullable Drawable divider) {
        // Defaults to a vertical list, so dividers are drawn as horizontal lines under items.
        this(context,LinearLayoutManager.VERTICAL,divider);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //必须是LinearlayoutManager及其子类

        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("ListItemDecoration is designed just for LinearLayoutManager。");
        }

        // A horizontal list needs vertical bars between columns and a vertical list needs
        // horizontal bars between rows, hence the crossed method names.
        if(orientation == LinearLayoutManager.HORIZONTAL){
            drawVertical(c, parent);
        }else {
            drawHorizontal(c, parent);
        }
    }

    public void setDrawLastDivider(boolean drawLastDivider){
        this.drawLastDivider = drawLastDivider;
    }

    public void drawVertical(@NonNull Canvas c, @NonNull RecyclerView parent) {
        // Each bar spans the padded height of the RecyclerView and starts just past the child's
        // right margin; for example, a child ending at x 200 with rightMargin 4 and a 2 px divider
        // gives a bar from 204 to 206.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + getDividerWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(@NonNull Canvas c, @NonNull RecyclerView parent) {
        if(drawFirstDivider){
            // Spans the full width at the top, ignoring padding, and uses the drawable's own
            // height rather than getDividerHeight.
            divider.setBounds(0, 0, parent.getWidth(), divider.getIntrinsicHeight());
            divider.draw(c);
        }

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Stops one short of the last visible child, so no line is drawn below it unless
        // drawLastDivider is set; for example, child bottom 100, bottomMargin 8 and a 2 px divider
        // give a bar from y 108 to 110.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + getDividerHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        //draw last divider
        if(drawLastDivider){
            // With no children the index is -1 and getChildAt returns null, which the check
            // covers.
            View child = parent.getChildAt(childCount - 1);
            if(child != null){
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + getDividerHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if(orientation == LinearLayoutManager.HORIZONTAL){
            // Space is reserved after every item, including the last, whether or not a divider is
            // drawn there.
            outRect.set(0, 0, getDividerWidth(), 0);
        }else{
            outRect.set(0, 0, 0, getDividerHeight());
        }
    }

    protected int getDividerWidth() {
        // A zero or negative custom value means the drawable's intrinsic size is used.
        return customWidth <= 0 ? divider.getIntrinsicWidth() : customWidth;
    }

    protected int getDividerHeight() {
        return customHeight <= 0 ? divider.getIntrinsicHeight() : customHeight;
    }
}
