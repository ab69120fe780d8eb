package com.huawei.wearengine;

import com.huawei.wearengine.common.WearEngineErrorCode;

/**
 * Stand-in for the WearEngine SDK's exception (no registry serves the SDK): a failure with its
 * error code, the message being the code's text.
 */
public class WearEngineException extends Exception {
    private final int errorCode;

    public WearEngineException(int errorCode) {
        super(WearEngineErrorCode.getErrorMsgFromCode(errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
