/*
 * Hands subscriber delivery to a separate executor: enqueue wraps the event and its handler in a
 * Callable submitted to the static EventBus.executorService, whose task calls invokeSubscriber and
 * returns null.
 */
package cn.com.bradevik.cloudintercom.data.eventbus;

import java.util.concurrent.Callable;

public class BackgroundPoster {

    private final EventBus eventBus;

    BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void enqueue(final Object event, final EventHandler subscription) {
        EventBus.executorService.submit(new Callable<Void>() {
            @Override
            public Void call() {
                eventBus.invokeSubscriber(event, subscription);
                return null;
            }
        });
    }

}
