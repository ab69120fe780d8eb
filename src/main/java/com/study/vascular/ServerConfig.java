/*
 * Picks the server URL, client key, app name and kit URL from one of two fixed sets according to
 * isDebugEnv; the vascular.parse.url system property can replace the debug server URL.
 */
package com.study.vascular;

public class ServerConfig {
    public static String getServerUrl() {
        if (isDebugEnv()) {
            return System.getProperty("vascular.parse.url", "https://parse.vascular.example/parse/");
        } else {
            return "https://parse-beta.example/parse/";
        }
    }

    public static String getClientKey() {
        if (isDebugEnv()) {
            return "YOUR_CLIENT_KEY";
        } else {
            return "clientKey";
        }
    }

    public static String getAppName() {
        if (isDebugEnv()) {
            return "YOUR_APP_ID";
        } else {
            return "YOUR_BETA_APP_ID";
        }
    }

    protected static String getKitUrl() {
        if (isDebugEnv()) {
            return "https://kit.research.example";
        } else {
            return "https://kit-beta.research.example";
        }
    }

    /**
     * Returns a constant true, so every getter above takes its debug branch.
     */
    public static boolean isDebugEnv() {
        return true;
    }

}
