package com.huawei.wearengine.common;

/**
 * Stand-in for the WearEngine SDK's error codes (no registry serves the SDK): the codes the
 * simulated watch gives, and the code-to-message mapping that WearEngineException uses.
 */
public final class WearEngineErrorCode {
    public static final int ERROR_CODE_HEALTH_NOT_INSTALLED = 2;
    public static final int ERROR_CODE_INVALID_ARGUMENT = 5;
    public static final int ERROR_CODE_INTERNAL_ERROR = 12;
    public static final int ERROR_CODE_DEVICE_IS_NOT_CONNECTED = 16;

    private static final int[] CODES = {ERROR_CODE_HEALTH_NOT_INSTALLED, ERROR_CODE_INVALID_ARGUMENT,
            ERROR_CODE_INTERNAL_ERROR, ERROR_CODE_DEVICE_IS_NOT_CONNECTED};
    private static final String[] MESSAGES = {"Health app not installed", "Invalid argument",
            "Internal error", "Device is not connected"};

    private WearEngineErrorCode() {
    }

    public static String getErrorMsgFromCode(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return MESSAGES[i];
            }
        }
        return String.valueOf(code);
    }

    /**
     * Reverse of getErrorMsgFromCode; an unknown message is an internal error.
     */
    public static int getErrorCodeFromErrorMsg(String message) {
        for (int i = 0; i < MESSAGES.length; i++) {
            if (MESSAGES[i].equals(message)) {
                return CODES[i];
            }
        }
        try {
            return Integer.parseInt(message);
        } catch (NumberFormatException e) {
            return ERROR_CODE_INTERNAL_ERROR;
        }
    }
}
