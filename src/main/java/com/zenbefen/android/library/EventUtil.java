/*
 * Wraps the default EventBus behind one shared instance. register and unregister check
 * isRegistered first, so a repeated call does nothing. post either wraps sign, action and data in
 * an EventBean or posts any object as it is. isEvent lets a subscriber test a received EventBean
 * against a sign and an action.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's event bus: subscribers get onEventMainThread(EventBean) on the main thread.
 */
public class EventUtil {

    private static final EventUtil instance = new EventUtil();

    public static EventUtil getInstance() {
        return instance;
    }

    /**
     * Registers once; an object without subscriber methods is left out.
     */
    public void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            try {
                // EventBus throws EventBusException for a subscriber with no subscriber methods.
                // The exception is printed and not rethrown.
                bus.register(subscriber);
            } catch (EventBusException e) {
                e.printStackTrace();
            }
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(String sign, String action, Object object) {
        EventBus.getDefault().post(new EventBean(sign, action, object));
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static boolean isEvent(EventBean bean, String sign, String action) {
        // TextUtils.equals treats two nulls as equal, so a null sign or action matches a bean
        // whose field is also null.
        return bean != null && TextUtils.equals(bean.sign, sign) && TextUtils.equals(bean.action, action);
    }
}
