/*
 * Gives each measurement a fresh SingleDetector, so no detector state is shared between runs.
 */
package com.study.vascular.core.detect;

public class DetectorFactory {

    /**
     * 每次测量一个新的检测器，使用此刻的当前设备
     */
    public static Detector create() {
        return new SingleDetector();
    }
}
