/*
 * Holds a GuideView.GuideShape, a target View and x/y offsets, set only by the four-argument
 * constructor and read through getters.
 */
package com.study.vascular.ui.view;

import android.view.View;

/**
 * Guide target
 *
 */
public class GuideTarget {
    private GuideView.GuideShape shape;
    private View view;
    private int offsetX;
    private int offsetY;

    /**
     * Leaves shape and view null and both offsets 0, with no setters to change them.
     */
    public GuideTarget() {

    }

    public GuideTarget(GuideView.GuideShape shape, View view, int offsetX, int offsetY) {
        this.shape = shape;
        this.view = view;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    public GuideView.GuideShape getShape() {
        return shape;
    }

    public View getView() {
        return view;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
