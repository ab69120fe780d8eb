/*
 * Subclasses implement the four events; cancellation needs no handler of its own, because it
 * reuses onScanStopped.
 */
package com.study.vascular.core.connect;

/**
 * 一次扫描的回调：逐个上报扫描到的设备，最后以 onScanFinished、onScanFailed 或 onScanStopped 结束。
 */
public abstract class ScanTask {
    public abstract void onDeviceScanned(BltDevice device);

    public abstract void onScanFinished(String message);

    public abstract void onScanStopped();

    public abstract void onScanFailed(int errorCode, String message);

    /**
     * 扫描被取消，按停止处理。
     */
    public void onCancelled() {
        onScanStopped();
    }
}
