package com.huawei.hiresearch.bridge;

import android.content.Context;

/**
 * Stands in for the research SDK's stack holder: the app's subclass sets up the managers in its constructor.
 */
public abstract class HiResearchBridgeStack {

    private static HiResearchBridgeStack stack;

    public static void init(Context context, HiResearchBridgeStack bridgeStack) {
        stack = bridgeStack;
    }
}
