package me.jessyan.progressmanager;

import okhttp3.OkHttpClient;

/**
 * Stand-in for ProgressManager (me.jessyan, not served by Maven Central). The library wraps
 * request and response bodies to report progress to the listeners registered for a URL; nothing
 * in the app registers one, so the wrapping has nobody to report to and the builder is handed
 * back as it is.
 */
public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
