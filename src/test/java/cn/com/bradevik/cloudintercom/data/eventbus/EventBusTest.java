/*
 * Exercises the app's event bus, taken from EventBusManager.getInstance() in every test, through
 * three behaviours: plain delivery and unregistering, the three thread modes the Worker subscribes
 * with, and producers that hand their current event to subscribers as they register. The nested
 * classes are small fixtures that record what they receive and on which thread. Each test posts or
 * registers, then asserts on those records, waiting on latches where delivery happens on another
 * thread.
 */
package cn.com.bradevik.cloudintercom.data.eventbus;

import cn.com.bradevik.cloudintercom.AppHost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class EventBusTest extends AppHost {

    static class Status {
        final String text;

        Status(String text) {
            this.text = text;
        }
    }

    static class BgEvent {
    }

    static class AsyncEvent {
    }

    /**
     * The test sets the inherited period field on an instance to ask for repeated delivery of that
     * one posted event.
     */
    static class Tick extends ScheduledEvent {
    }

    /**
     * Keeps every delivered text in order, plus the thread of the latest delivery, so tests can
     * check both what arrived and who ran the subscriber.
     */
    static class StatusListener {
        final List<String> got = new ArrayList<>();
        Thread thread;

        @Subscribe
        public void onStatus(Status status) {
            got.add(status.text);
            thread = Thread.currentThread();
        }
    }

    static class StatusProducer {
        String current;

        @Produce
        public Status produce() {
            // A null current value yields a null product, which the producers test uses to check
            // that nothing is delivered then.
            return current == null ? null : new Status(current);
        }
    }

    /**
     * The latches let the test thread wait for deliveries made on other threads. bg and async are
     * not final so that a fresh latch can be swapped in for a second round. The thread fields are
     * volatile because delivery threads write them and the test thread reads them.
     */
    static class Worker {
        final AtomicInteger ticks = new AtomicInteger();
        volatile Thread bgThread;
        volatile Thread asyncThread;
        CountDownLatch bg = new CountDownLatch(1);
        CountDownLatch async = new CountDownLatch(1);
        final CountDownLatch threeTicks = new CountDownLatch(3);

        @Subscribe(ThreadMode.BackgroundThread)
        public void onBg(BgEvent e) {
            bgThread = Thread.currentThread();
            bg.countDown();
        }

        @Subscribe(ThreadMode.Async)
        public void onAsync(AsyncEvent e) {
            asyncThread = Thread.currentThread();
            async.countDown();
        }

        @Subscribe(ThreadMode.ScheduleBackgroundThread)
        public void onTick(Tick tick) {
            ticks.incrementAndGet();
            threeTicks.countDown();
        }
    }

    /** A registered subscriber gets posted events on the posting thread until it unregisters. */
    @Test
    public void registerPostUnregister() {
        EventBus bus = EventBusManager.getInstance();
        StatusListener listener = new StatusListener();
        bus.register(listener);
        bus.post(new Status("online"));
        assertEquals(List.of("online"), listener.got);
        // Delivery finished before post returned, on the calling thread, so no waiting is needed
        // before these checks.
        assertSame(Thread.currentThread(), listener.thread);

        bus.unregister(listener);
        bus.post(new Status("offline"));
        assertEquals(List.of("online"), listener.got);
    }

    /** BackgroundThread leaves the main thread only, Async always runs elsewhere, ScheduleBackgroundThread repeats until unregistered. */
    @Test
    public void threadModes() throws Exception {
        EventBus bus = EventBusManager.getInstance();
        Worker worker = new Worker();
        bus.register(worker);

        bus.post(new BgEvent());
        assertTrue(worker.bg.await(5, TimeUnit.SECONDS));
        // When the event is posted from the test thread, the BackgroundThread handler ran on some
        // other thread.
        assertNotSame(Thread.currentThread(), worker.bgThread);

        // The first latch is already at zero and would let the next await return at once, so a
        // fresh one is needed to observe the second delivery.
        worker.bg = new CountDownLatch(1);
        Thread poster = new Thread(() -> {
            bus.post(new BgEvent());
            bus.post(new AsyncEvent());
        });
        poster.start();
        poster.join(5000);
        assertTrue(worker.bg.await(5, TimeUnit.SECONDS));
        // When posting from a non-main thread, BackgroundThread ran the handler on that posting
        // thread itself.
        assertSame(poster, worker.bgThread);
        assertTrue(worker.async.await(5, TimeUnit.SECONDS));
        // Async ran on neither the posting thread nor the test thread.
        assertNotSame(poster, worker.asyncThread);
        assertNotSame(Thread.currentThread(), worker.asyncThread);

        Tick tick = new Tick();
        // A period of 20 leaves the three ticks plenty of room inside the 5-second wait, and the
        // sleeps below each span several periods.
        tick.period = 20;
        bus.post(tick);
        assertTrue(worker.threeTicks.await(5, TimeUnit.SECONDS));
        bus.unregister(worker);
        // The first sleep lets a tick already under way finish before the count is sampled. The
        // longer second sleep then shows that no further ticks arrive.
        Thread.sleep(50);
        int stopped = worker.ticks.get();
        Thread.sleep(150);
        assertEquals(stopped, worker.ticks.get());
    }

    /** A producer's current event reaches new subscribers and, when it registers, those already there; one producer per type. */
    @Test
    public void producers() {
        EventBus bus = EventBusManager.getInstance();
        StatusListener early = new StatusListener();
        bus.register(early);
        StatusProducer producer = new StatusProducer();
        producer.current = "ringing";
        // Registering the producer delivered "ringing" to early, which had registered before it.
        bus.register(producer);
        assertEquals(List.of("ringing"), early.got);

        producer.current = "idle";
        StatusListener late = new StatusListener();
        bus.register(late);
        // Registering late a second time leaves a single "idle" in its list, so a repeated
        // registration produces no second delivery.
        bus.register(late);
        assertEquals(List.of("idle"), late.got);
        // late's registration sent nothing to early: the produced event went only to the newly
        // registered subscriber.
        assertEquals(List.of("ringing"), early.got);

        try {
            // A second producer for Status is rejected with IllegalArgumentException. The first
            // producer stays registered, as the null check below still consults it.
            bus.register(new StatusProducer());
            fail("second producer for Status accepted");
        } catch (IllegalArgumentException expected) {
        }

        producer.current = null;
        StatusListener none = new StatusListener();
        bus.register(none);
        assertEquals(List.of(), none.got);

        producer.current = "busy";
        // Once the producer is unregistered, its "busy" value reaches no new subscriber.
        bus.unregister(producer);
        StatusListener after = new StatusListener();
        bus.register(after);
        assertEquals(List.of(), after.got);
        bus.post(new Status("call"));
        assertEquals(List.of("idle", "call"), late.got);
    }
}
