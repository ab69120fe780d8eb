/*
 * Process-wide holder of one Retrofit instance that creates API service proxies from interface
 * classes.
 */
package com.study.common.http;

import retrofit2.Retrofit;

public class ServiceFactory {

    private Retrofit retrofit;

    private static volatile ServiceFactory instance;

    private ServiceFactory(Retrofit manager) {
        if (manager == null) {
            this.retrofit = new Retrofit.Builder().build();
        } else {
            this.retrofit = manager;
        }
    }

    /**
     * Double-checked locking on a volatile field: the Retrofit passed on the first call wins, and
     * later arguments are ignored.
     */
    public static ServiceFactory getInstance(Retrofit manager) {
        if (instance == null) {
            synchronized (ServiceFactory.class) {
                if (instance == null) {
                    instance = new ServiceFactory(manager);
                }
            }
        }
        return instance;
    }

    public static ServiceFactory getInstance() {
        return getInstance(null);
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
