package cn.com.bradevik.cloudintercom.data.eventbus;

import android.os.Looper;

import cn.com.bradevik.cloudintercom.data.executor.BackgroundPriorityThreadFactory;
import cn.com.bradevik.cloudintercom.utils.DoorLog;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * <p>类名: EventBus</p>
 * <p>说明: 事件总线，按事件的类把事件分发给注册的订阅者方法，并在Subscribe注解指定的线程中执行</p>
 */
public class EventBus {
    private static final String TAG = "EventBus";

    /**
     * Shared by all buses; BackgroundPoster runs BackgroundThread and Async calls here.
     */
    static final ExecutorService executorService =
            Executors.newCachedThreadPool(new BackgroundPriorityThreadFactory("EventBus-Background"));
    /**
     * ScheduledPoster runs its repeating ScheduleBackgroundThread calls here.
     */
    static final ScheduledExecutorService scheduledExecutorService =
            Executors.newScheduledThreadPool(2, new BackgroundPriorityThreadFactory("EventBus-Scheduled"));

    private final Map<Class<?>, Set<EventHandler>> handlersByType =
            new ConcurrentHashMap<Class<?>, Set<EventHandler>>();
    private final Map<Class<?>, EventProducer> producersByType =
            new ConcurrentHashMap<Class<?>, EventProducer>();
    private final BackgroundPoster backgroundPoster = new BackgroundPoster(this);
    private final ScheduledPoster scheduledPoster = new ScheduledPoster(this);

    EventBus() {
    }

    /**
     * Registers the listener's @Subscribe and @Produce methods; an object without any is
     * accepted and ignored. Registering the same object again adds nothing. New subscribers get
     * the current event of the registered producer of their type, and a new producer's event
     * goes to the subscribers already registered for its type.
     *
     * @throws IllegalArgumentException if another object already produces one of its types
     */
    public void register(Object listener) {
        if (listener == null) {
            throw new NullPointerException("Object to register must not be null.");
        }
        Map<Class<?>, EventProducer> foundProducers = EventBusUtils.findAllProducers(listener);
        Map<Class<?>, Set<EventHandler>> foundHandlers = EventBusUtils.findAllSubscribers(listener);
        // Produced events are delivered after the lock is released.
        Map<EventProducer, Set<EventHandler>> pending = new LinkedHashMap<EventProducer, Set<EventHandler>>();
        synchronized (this) {
            for (Map.Entry<Class<?>, EventProducer> entry : foundProducers.entrySet()) {
                EventProducer registered = producersByType.get(entry.getKey());
                if (registered != null && !registered.equals(entry.getValue())) {
                    throw new IllegalArgumentException("Producer method for type " + entry.getKey()
                            + " found on type " + listener.getClass() + ", but already registered by "
                            + registered + ".");
                }
            }
            for (Map.Entry<Class<?>, EventProducer> entry : foundProducers.entrySet()) {
                EventProducer producer = entry.getValue();
                if (producersByType.containsKey(entry.getKey())) {
                    continue;
                }
                producersByType.put(entry.getKey(), producer);
                Set<EventHandler> handlers = handlersByType.get(entry.getKey());
                if (handlers != null && !handlers.isEmpty()) {
                    pending.put(producer, new LinkedHashSet<EventHandler>(handlers));
                }
            }
            for (Map.Entry<Class<?>, Set<EventHandler>> entry : foundHandlers.entrySet()) {
                Set<EventHandler> handlers = handlersByType.get(entry.getKey());
                if (handlers == null) {
                    handlers = new CopyOnWriteArraySet<EventHandler>();
                    handlersByType.put(entry.getKey(), handlers);
                }
                EventProducer producer = producersByType.get(entry.getKey());
                for (EventHandler handler : entry.getValue()) {
                    if (handlers.add(handler) && producer != null) {
                        Set<EventHandler> forProducer = pending.get(producer);
                        if (forProducer == null) {
                            forProducer = new LinkedHashSet<EventHandler>();
                            pending.put(producer, forProducer);
                        }
                        forProducer.add(handler);
                    }
                }
            }
        }
        for (Map.Entry<EventProducer, Set<EventHandler>> entry : pending.entrySet()) {
            dispatchProducerEvent(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Removes the listener's subscribers and producers. Objects that were never registered, or
     * have no annotated methods, are ignored. Calls already queued for it are dropped.
     */
    public synchronized void unregister(Object listener) {
        if (listener == null) {
            throw new NullPointerException("Object to unregister must not be null.");
        }
        for (Map.Entry<Class<?>, EventProducer> entry : EventBusUtils.findAllProducers(listener).entrySet()) {
            if (entry.getValue().equals(producersByType.get(entry.getKey()))) {
                producersByType.remove(entry.getKey());
            }
        }
        for (Map.Entry<Class<?>, Set<EventHandler>> entry : EventBusUtils.findAllSubscribers(listener).entrySet()) {
            Set<EventHandler> handlers = handlersByType.get(entry.getKey());
            if (handlers == null) {
                continue;
            }
            for (EventHandler handler : handlers) {
                if (entry.getValue().contains(handler)) {
                    handler.invalidate();
                    handlers.remove(handler);
                }
            }
        }
    }

    /**
     * Delivers the event to every subscriber registered for exactly its class, each on the
     * thread its ThreadMode names. Events nobody subscribes to are dropped.
     */
    public void post(Object event) {
        if (event == null) {
            throw new NullPointerException("Event to post must not be null.");
        }
        Set<EventHandler> handlers = handlersByType.get(event.getClass());
        if (handlers == null) {
            return;
        }
        for (EventHandler handler : handlers) {
            postToSubscription(event, handler);
        }
    }

    private void postToSubscription(Object event, EventHandler handler) {
        switch (handler.getThreadMode()) {
            case PostThread:
                invokeSubscriber(event, handler);
                break;
            case BackgroundThread:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    backgroundPoster.enqueue(event, handler);
                } else {
                    invokeSubscriber(event, handler);
                }
                break;
            case Async:
                backgroundPoster.enqueue(event, handler);
                break;
            case ScheduleBackgroundThread:
                scheduledPoster.enqueue(event, handler);
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + handler.getThreadMode());
        }
    }

    private void dispatchProducerEvent(EventProducer producer, Set<EventHandler> handlers) {
        Object event;
        try {
            event = producer.produceEvent();
        } catch (InvocationTargetException e) {
            DoorLog.e(TAG, producer + " threw " + e.getCause());
            throw new RuntimeException("Producer " + producer + " threw an exception.", e.getCause());
        }
        if (event == null) {
            return;
        }
        for (EventHandler handler : handlers) {
            postToSubscription(event, handler);
        }
    }

    /**
     * Calls the subscriber unless it was unregistered meanwhile. A throw from the subscriber is
     * logged and rethrown (wrapped in RuntimeException unless it is an Error).
     */
    void invokeSubscriber(Object event, EventHandler handler) {
        if (!handler.isValid()) {
            return;
        }
        try {
            handler.handleEvent(event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            DoorLog.e(TAG, "Could not dispatch event " + event.getClass().getName() + " to "
                    + handler + ": " + cause);
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Could not dispatch event " + event.getClass().getName()
                    + " to " + handler, cause);
        }
    }

}
