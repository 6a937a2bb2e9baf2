/*
 * Wraps the default greenrobot EventBus so register and unregister can be called repeatedly. Each
 * checks isRegistered first, which avoids the exception EventBus throws when a subscriber
 * registers twice. postSticky keeps the latest event of its type for subscribers that register
 * later.
 */
package com.caltetra.p2p.eventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus注册与发送
 */
public class EventBusManager {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
