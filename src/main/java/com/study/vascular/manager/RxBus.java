/*
 * post wraps a payload with an int code and pushes it into one shared subject. ofEvent gives each
 * subscriber a main-thread stream of the payloads that match a code and a type.
 */
package com.study.vascular.manager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 基于RxJava实现的事件总线
 */
public class RxBus {
    private final Subject<Object> bus;

    private static class Holder {
        private static final RxBus instance = new RxBus();
    }

    private RxBus() {
        // A PublishSubject delivers only events posted after a subscription starts. toSerialized
        // allows post to be called from several threads at once.
        bus = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        return Holder.instance;
    }

    public <T> Observable<T> ofEvent(int code, final Class<T> type) {
        // A null payload fails isInstance and is dropped, as is a payload of the wrong type under
        // the right code. The cast cannot fail after that filter.
        return bus.ofType(RxEvent.class)
                .filter(event -> event.getCode() == code && type.isInstance(event.getPayload()))
                .map(event -> event.getPayload())
                .observeOn(AndroidSchedulers.mainThread())
                .cast(type);
    }

    /**
     * Posts payload under code; subscribers of ofEvent(code, type) receive it.
     */
    public void post(int code, Object payload) {
        bus.onNext(new RxEvent(code, payload));
    }

    public class RxEvent {
        private int code;
        private Object payload;

        RxEvent(int code, Object payload) {
            this.code = code;
            this.payload = payload;
        }

        public int getCode() {
            return code;
        }

        public Object getPayload() {
            return payload;
        }

    }

}
