/*
 * Binds one producer method to one target object, so the bus can call it to get the current event
 * of the method's return type. Equality uses target identity and the method, so two producers
 * built from the same object and method are equal, and the bus can tell a repeat registration from
 * a conflicting producer.
 */
package cn.com.bradevik.cloudintercom.data.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>类名: EventProducer</p>
 * <p>说明: 一个对象上的一个@Produce方法，调用它得到该事件类型的当前事件</p>
 */
public class EventProducer {

    private final Object target;
    private final Method method;
    private final int hashCode;

    EventProducer(Object target, Method method) {
        if (target == null) {
            throw new NullPointerException("EventProducer target cannot be null.");
        }
        this.target = target;
        this.method = method;
        // Built from the identity hash to match the == comparison of targets in equals; for
        // example, identity hash 7 and method hash 100 give 317.
        this.hashCode = 31 * System.identityHashCode(target) + method.hashCode();
    }

    /**
     * Returns the current event, or null when there is nothing to deliver.
     */
    public Object produceEvent() throws InvocationTargetException {
        try {
            // Anything the producer throws arrives wrapped in InvocationTargetException for the
            // caller to unwrap.
            return method.invoke(target);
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
        if (!(other instanceof EventProducer)) {
            return false;
        }
        EventProducer that = (EventProducer) other;
        return target == that.target && method.equals(that.method);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public String toString() {
        return "[EventProducer " + method + "]";
    }

}
