/*
 * Carries an integer event code and an optional payload over the default EventBus, so subscribers
 * can branch on getState() to decide what to do. The static post helper sends a bean with only the
 * code set and a null payload. Sending a payload means building the bean, calling setObject and
 * posting it directly.
 */
package com.study.vascular.model;

import org.greenrobot.eventbus.EventBus;

public class EventBusBean {
    /**
     * Codes that subscribers compare against state. They are distinct but not contiguous, with no
     * 0, 1 or 4. A bean from the no-arg constructor therefore carries 0, which matches none of
     * them.
     */
    public final static int QUERY_DETECT_RESULT = 2;
    public final static int QUERY_NO_DETECT_RESULT = 3;
    public final static int UPDATE_MAIN_ACCOUNT_INFO= 5;
    public final static int UPDATE_CURRENT_ACCOUNT_INFO= 6;
    public final static int UPDATE_CURRENT_ACCOUNT = 7;
    public final static int NETWORK_ON = 8;
    public final static int STOP_DETECT = 9;
    public final static int UPDATE_HOME_DATA = 10;
    public final static int HAS_UPLOAD_LEGACY = 11;
    public final static int GUIDE_HEALTH_DEVICE = 12;
    public final static int BACK_TO_HOME = 13;
    public final static int HAS_SHOW_RESULT_GUIDE = 14;
    public final static int REMOVE_DEVICE_FROM_HEALTH = 15;
    public final static int REGISTER_SURE_GUIDE = 16;

    private int state;

    private Object object;

    public EventBusBean() {
    }

    public EventBusBean(int state) {
        this.state= state;

    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public static void post(int eventBusState){
        EventBus.getDefault().post(new EventBusBean(eventBusState));
    }

    @Override
    public String toString() {
        return "EventBusBean{" +
                "state=" + state +
                ", object=" + object +
                '}';
    }
}
