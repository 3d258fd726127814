/*
 * Repeats delivery of a ScheduledEvent: enqueue schedules invokeSubscriber at a fixed rate on
 * EventBus.scheduledExecutorService, using the event's own delay, period and unit.
 */
package cn.com.bradevik.cloudintercom.data.eventbus;

public class ScheduledPoster {

    private final EventBus eventBus;

    ScheduledPoster(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void enqueue(final Object event, final EventHandler subscription) {
        // Any event that is not a ScheduledEvent fails here with ClassCastException before
        // anything is scheduled.
        ScheduledEvent scheduledEvent = (ScheduledEvent) event;
        EventBus.scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                eventBus.invokeSubscriber(event, subscription);
            }
        }, scheduledEvent.initialDelay, scheduledEvent.period, scheduledEvent.unit);
    }

}
