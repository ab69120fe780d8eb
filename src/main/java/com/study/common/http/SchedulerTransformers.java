package com.study.common.http;

import b.a.l;
import b.a.q;
import b.a.r;

public class SchedulerTransformers {

    /**
     * Both transformers subscribe on the same scheduler; they differ only in where results are
     * observed.
     */
    public static <T> r<T, T> ioToMain() {
        return new r<T, T>() {
            @Override
            public q<T> apply(l<T> upstream) {
                return upstream.subscribeOn(b.a.i.a_2.b())
                        .observeOn(b.a.a.b.a_2.a());
            }
        };
    }

    public static <T> r<T, T> ioToIo() {
        return new r<T, T>() {
            @Override
            public q<T> apply(l<T> upstream) {
                return upstream.subscribeOn(b.a.i.a_2.b())
                        .observeOn(b.a.i.a_2.b());
            }
        };
    }

}
