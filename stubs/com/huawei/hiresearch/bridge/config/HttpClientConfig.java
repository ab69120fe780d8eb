package com.huawei.hiresearch.bridge.config;

import java.util.concurrent.TimeUnit;

/**
 * Stands in for the research SDK's HTTP client settings: connect, read and write timeouts.
 */
public class HttpClientConfig {

    private final long connectTimeout;

    private final long readTimeout;

    private final long writeTimeout;

    private final TimeUnit unit;

    public HttpClientConfig(long connectTimeout, long readTimeout, long writeTimeout, TimeUnit unit) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.unit = unit;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public TimeUnit getUnit() {
        return unit;
    }
}
