/*
 * Holds the one EventBus built when this class loads; every getInstance caller shares it.
 */
package cn.com.bradevik.cloudintercom.data.eventbus;

/**
 * <p>类名: EventBusManager</p>
 * <p>说明: 持有整个应用唯一的EventBus实例</p>
 */
public class EventBusManager {

    private static final EventBus INSTANCE = new EventBus();

    private EventBusManager() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

}
