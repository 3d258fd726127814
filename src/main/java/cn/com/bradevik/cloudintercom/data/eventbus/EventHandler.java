package cn.com.bradevik.cloudintercom.data.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>类名: EventHandler</p>
 * <p>说明: 一个订阅者对象上的一个@Subscribe方法，以及它运行的线程模式</p>
 */
public class EventHandler {

    private final Object target;
    private final Method method;
    private final ThreadMode threadMode;
    private final int hashCode;
    /**
     * Cleared on unregister, so calls already queued on a poster are dropped.
     */
    private volatile boolean valid = true;

    EventHandler(Object target, SubscriberMethod subscriberMethod) {
        if (target == null) {
            throw new NullPointerException("EventHandler target cannot be null.");
        }
        this.target = target;
        this.method = subscriberMethod.method;
        this.threadMode = subscriberMethod.threadMode;
        this.hashCode = 31 * System.identityHashCode(target) + method.hashCode();
    }

    ThreadMode getThreadMode() {
        return threadMode;
    }

    boolean isValid() {
        return valid;
    }

    void invalidate() {
        valid = false;
    }

    public void handleEvent(Object event) throws InvocationTargetException {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            // The finder made the method accessible, so this cannot happen.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EventHandler)) {
            return false;
        }
        EventHandler that = (EventHandler) other;
        // Same object (by identity) and the same method, whatever the thread mode.
        return target == that.target && method.equals(that.method);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public String toString() {
        return "[EventHandler " + method + "]";
    }

}
