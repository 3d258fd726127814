/*
 * Timing settings read by ScheduledPoster; unit defaults to milliseconds.
 */
package cn.com.bradevik.cloudintercom.data.eventbus;

import java.util.concurrent.TimeUnit;

public class ScheduledEvent {

    public long initialDelay;
    public long period;
    public TimeUnit unit = TimeUnit.MILLISECONDS;

}
