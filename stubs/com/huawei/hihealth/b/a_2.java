package com.huawei.hihealth.b;

/**
 * Stand-in for the Health kit's error codes (no registry serves the kit; the name is the
 * obfuscated one of the kit build the app was made with). Public codes: 0 success, 1 service not
 * connected, 2 no permission, 3 no data source, 4 call failed, 5 invalid parameter. a() maps the
 * health service's own codes onto them (1001 no permission, 1002 no data source, 1003 invalid
 * parameter) and passes others on; b() gives a code's message.
 */
public final class a_2 {
    private static final String[] MESSAGES = {"success", "service not connected", "no permission",
            "no data source", "call failed", "invalid parameter"};

    private a_2() {
    }

    public static int a(int serviceCode) {
        switch (serviceCode) {
            case 1001:
                return 2;
            case 1002:
                return 3;
            case 1003:
                return 5;
            default:
                return serviceCode;
        }
    }

    public static String b(int errorCode) {
        return errorCode >= 0 && errorCode < MESSAGES.length ? MESSAGES[errorCode] : "unknown error " + errorCode;
    }
}
