/*
 * Public static entry points that pass a listener object to AnnotatedFinder and return its
 * producer map or subscriber map unchanged.
 */
package cn.com.bradevik.cloudintercom.data.eventbus;

import java.util.Map;
import java.util.Set;

public class EventBusUtils {

    public static Map<Class<?>, EventProducer> findAllProducers(Object listener) {
        return AnnotatedFinder.findAllProducers(listener);
    }


    public static Map<Class<?>, Set<EventHandler>> findAllSubscribers(Object listener) {
        return AnnotatedFinder.findAllSubscribers(listener);
    }

}
