/*
 * Contract for a detection tip: a message string id, plus an image drawable id chosen by device
 * type.
 */
package com.study.vascular.ui.fragment.errortip;

public interface ErrorTipProvider {

    int getTipResId();

    int getImageResId(int deviceType);
}
