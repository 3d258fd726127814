/*
 * Finds a listener class's @Subscribe and @Produce methods by reflection and keeps the result per
 * concrete class in two static concurrent maps. Both lookups call loadAnnotatedMethods on a cache
 * miss, and that one scan fills both caches at once. The cached Method objects are then paired
 * with the given listener instance in fresh EventHandler or EventProducer objects. A rule broken
 * during the scan throws IllegalArgumentException before anything is cached, so the next lookup
 * for that class scans and throws again.
 */
package cn.com.bradevik.cloudintercom.data.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>类名: AnnotatedFinder</p>
 * <p>说明: 通过反射查找对象上的@Subscribe和@Produce方法，每个类只扫描一次</p>
 */
final class AnnotatedFinder {

    /**
     * Shared by every instance of a listener class: the subscriber methods of that class and of
     * its superclasses below the first framework class.
     */
    private static final Map<Class<?>, List<SubscriberMethod>> SUBSCRIBERS_CACHE =
            new ConcurrentHashMap<Class<?>, List<SubscriberMethod>>();
    /**
     * Inner map goes from event type, which is the producer's return type, to the one producer
     * method for that type in the class hierarchy.
     */
    private static final Map<Class<?>, Map<Class<?>, Method>> PRODUCERS_CACHE =
            new ConcurrentHashMap<Class<?>, Map<Class<?>, Method>>();

    private AnnotatedFinder() {
    }

    /**
     * One EventProducer per event type (the producer method's return type).
     */
    static Map<Class<?>, EventProducer> findAllProducers(Object listener) {
        // A null listener throws NullPointerException here, before any cache is read.
        Class<?> listenerClass = listener.getClass();
        Map<Class<?>, Method> methods = PRODUCERS_CACHE.get(listenerClass);
        // A miss fills both caches, so the second get returns what the scan just stored; two
        // threads that miss together may each scan, and the later put stores the same content.
        if (methods == null) {
            loadAnnotatedMethods(listenerClass);
            methods = PRODUCERS_CACHE.get(listenerClass);
        }
        // A new map on each call, because each EventProducer binds the shared Method to this
        // particular listener.
        Map<Class<?>, EventProducer> producers = new HashMap<Class<?>, EventProducer>();
        for (Map.Entry<Class<?>, Method> entry : methods.entrySet()) {
            producers.put(entry.getKey(), new EventProducer(listener, entry.getValue()));
        }
        return producers;
    }

    /**
     * The listener's subscriber methods grouped by event type (the method's only parameter).
     */
    static Map<Class<?>, Set<EventHandler>> findAllSubscribers(Object listener) {
        Class<?> listenerClass = listener.getClass();
        List<SubscriberMethod> methods = SUBSCRIBERS_CACHE.get(listenerClass);
        if (methods == null) {
            loadAnnotatedMethods(listenerClass);
            methods = SUBSCRIBERS_CACHE.get(listenerClass);
        }
        Map<Class<?>, Set<EventHandler>> handlers = new HashMap<Class<?>, Set<EventHandler>>();
        for (SubscriberMethod subscriberMethod : methods) {
            // The scan accepts only one-parameter subscribers, so index 0 is the event type;
            // onEvent(Foo) is grouped under Foo.class alone, not under its supertypes.
            Class<?> eventType = subscriberMethod.method.getParameterTypes()[0];
            Set<EventHandler> handlersForType = handlers.get(eventType);
            // Several methods of one listener may take the same event type, so each type maps to a
            // set.
            if (handlersForType == null) {
                handlersForType = new HashSet<EventHandler>();
                handlers.put(eventType, handlersForType);
            }
            handlersForType.add(new EventHandler(listener, subscriberMethod));
        }
        return handlers;
    }

    /**
     * Scans the class and its superclasses up to the first framework class. A method overridden
     * in a subclass is taken once, from the subclass.
     */
    private static void loadAnnotatedMethods(Class<?> listenerClass) {
        // A list, not a set: SubscriberMethod.equals ignores parameter types, so overloads would
        // collapse.
        List<SubscriberMethod> subscribers = new ArrayList<SubscriberMethod>();
        Map<Class<?>, Method> producers = new HashMap<Class<?>, Method>();
        Set<String> seen = new HashSet<String>();
        // Subclasses come first; the walk ends at null or at a java., javax., android. or
        // androidx. class, so annotated methods in those classes are never found.
        for (Class<?> clazz = listenerClass; clazz != null && !isFrameworkClass(clazz.getName());
             clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                // Bridge and synthetic methods are skipped, so only the declared method is
                // registered.
                if (method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                boolean produce = method.isAnnotationPresent(Produce.class);
                if (subscribe == null && !produce) {
                    continue;
                }
                Class<?>[] parameterTypes = method.getParameterTypes();
                // The key is name plus parameter types, e.g. "onEvent[class Foo]"; a superclass
                // method with a key already taken by an annotated subclass override is dropped,
                // but an unannotated override never enters seen, so the superclass's annotated
                // version is still kept.
                if (!seen.add(method.getName() + Arrays.toString(parameterTypes))) {
                    continue;
                }
                if (subscribe != null) {
                    if (parameterTypes.length != 1) {
                        throw new IllegalArgumentException("Method " + method
                                + " has @Subscribe annotation but requires " + parameterTypes.length
                                + " arguments. Methods must require a single argument.");
                    }
                    // Scheduled subscribers must take ScheduledEvent or a subtype of it.
                    if (subscribe.value() == ThreadMode.ScheduleBackgroundThread
                            && !ScheduledEvent.class.isAssignableFrom(parameterTypes[0])) {
                        throw new IllegalArgumentException("Method " + method
                                + " uses ScheduleBackgroundThread, so its argument must be a ScheduledEvent.");
                    }
                    // Lets EventHandler invoke private or package-private subscribers later.
                    method.setAccessible(true);
                    subscribers.add(new SubscriberMethod(method, subscribe.value()));
                }
                if (produce) {
                    Class<?> eventType = method.getReturnType();
                    if (parameterTypes.length != 0) {
                        throw new IllegalArgumentException("Method " + method
                                + " has @Produce annotation but requires " + parameterTypes.length
                                + " arguments. Methods must require zero arguments.");
                    }
                    // Void.TYPE is the class of the primitive void, so this rejects methods
                    // declared void.
                    if (eventType == Void.TYPE) {
                        throw new IllegalArgumentException("Method " + method
                                + " has @Produce annotation but has no return type.");
                    }
                    // Overrides were already removed by seen, so this fires only for two distinct
                    // methods returning the same type, e.g. in a class and in its superclass.
                    if (producers.containsKey(eventType)) {
                        throw new IllegalArgumentException("Producer for type " + eventType
                                + " has already been registered.");
                    }
                    method.setAccessible(true);
                    producers.put(eventType, method);
                }
            }
        }
        // The two puts are separate, so a lookup between them may miss the producer cache and
        // rescan with the same result.
        SUBSCRIBERS_CACHE.put(listenerClass, subscribers);
        PRODUCERS_CACHE.put(listenerClass, producers);
    }

    /**
     * A plain prefix test on the fully qualified name; for example, a listener extending
     * android.app.Activity is scanned only through its own app classes.
     */
    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }

}
