/*
 * Dims the whole view with translucent black, then clears one rectangle per target so the targets
 * show through. Each rectangle has the size of the target's view and sits at its on-screen
 * location relative to this view, plus the target's offsets. The target list is read afresh on
 * every draw.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import java.util.List;

/**
 * 引导蒙层：整屏半透明遮罩，在各引导目标的位置挖空。
 */
public class GuideView extends View {

    public enum GuideShape {
        RECTANGLE
    }

    private final List<GuideTarget> targets;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideView(Context context, List<GuideTarget> targets) {
        super(context);
        this.targets = targets;
        // CLEAR erases pixels to transparent instead of painting over them, which is what opens
        // the holes in the dim layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // 挖空需要软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#B3000000"));
        // Subtracting this view's own screen position turns screen coordinates into canvas
        // coordinates. A target at (100, 400) under an overlay at (0, 80) with no offset is
        // cleared at (100, 320).
        int[] self = new int[2];
        getLocationOnScreen(self);
        int[] location = new int[2];
        for (GuideTarget target : targets) {
            View view = target.getView();
            view.getLocationOnScreen(location);
            int left = location[0] - self[0] + target.getOffsetX();
            int top = location[1] - self[1] + target.getOffsetY();
            canvas.drawRect(left, top, left + view.getWidth(), top + view.getHeight(), clearPaint);
        }
    }
}
