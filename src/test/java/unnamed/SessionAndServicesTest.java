/*
 * Tests SessionMonitor's static scheduler, ExecutorHelper's shared pool and the service entries
 * the app registers. Only a resumed session starts the scheduler, and only the first one does.
 * Later resumed sessions reuse it, and their tasks are expected never to run. runCommand passes
 * its flag to the consumer on a pool thread.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionAndServicesTest {
    @After
    public void stopScheduler() {
        // The scheduler is static, so it is stopped and cleared after each test; otherwise the
        // next test would find one already running and could not see it start.
        if (SessionMonitor.scheduler != null) SessionMonitor.scheduler.shutdownNow();
        SessionMonitor.scheduler = null;
    }

    static BaseSession.SessionBuilder builder(boolean resumed, SessionTask task) {
        BaseSession.SessionBuilder b = new BaseSession.SessionBuilder();
        b.resumed = resumed;
        b.sessionTask = task;
        // 100 ms between checks, so three checks take about 300 ms.
        b.interval = 100;
        b.timeUnit = TimeUnit.MILLISECONDS;
        return b;
    }

    @Test
    public void resumedSessionChecksItsTaskEveryInterval() throws Exception {
        CountDownLatch checks = new CountDownLatch(3);
        long start = System.nanoTime();
        new SessionMonitor(builder(true, checks::countDown));
        assertTrue(checks.await(10, TimeUnit.SECONDS));
        // At least 300 ms for three checks means the first check waits a full interval instead of
        // running at once.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));
    }

    @Test
    public void noSecondSchedulerStarts() throws Exception {
        AtomicInteger other = new AtomicInteger();
        // A session that is not resumed starts no scheduler and never runs its task.
        new SessionMonitor(builder(false, other::incrementAndGet));
        assertNull(SessionMonitor.scheduler);
        CountDownLatch first = new CountDownLatch(3);
        new SessionMonitor(builder(true, first::countDown));
        ScheduledExecutorService s = SessionMonitor.scheduler;
        assertNotNull(s);
        new SessionMonitor(builder(true, other::incrementAndGet));
        assertSame(s, SessionMonitor.scheduler);
        assertTrue(first.await(10, TimeUnit.SECONDS));
        // Zero covers both the non-resumed session and the third session, which found a scheduler
        // already running.
        assertEquals(0, other.get());
    }

    @Test
    public void runCommandRunsOnTheSharedPool() throws Exception {
        SessionMonitor m = new SessionMonitor(builder(false, null));
        CompletableFuture<Thread> ran = new CompletableFuture<>();
        boolean[] flag = new boolean[1];
        m.runCommand(z -> {
            flag[0] = z;
            ran.complete(Thread.currentThread());
        }, true);
        Thread t = ran.get(10, TimeUnit.SECONDS);
        assertTrue(flag[0]);
        assertNotSame(Thread.currentThread(), t);
        // Stripping the trailing thread number turns, for example, "pool-3-thread-2" into
        // "pool-3-thread", so equal prefixes put both threads in one pool.
        String pool = (String) ExecutorHelper.submit(() -> Thread.currentThread().getName())
                .get(10, TimeUnit.SECONDS);
        // Threads of one pool share the "pool-N-thread-" prefix.
        assertEquals(pool.substring(0, pool.lastIndexOf('-')),
                t.getName().substring(0, t.getName().lastIndexOf('-')));
    }

    @Test
    public void appRegistersSpeechServicesAndDispatcher() {
        for (Class<?> c : new Class<?>[] {TtsService.class, SpeechService.class}) {
            // Nothing in the test registers these, so the entries must already exist when it runs;
            // both interfaces map to the same implementation name, host, version and flag.
            ServiceRegistry.Entry e = ServiceRegistry.entries.get(c);
            assertEquals("TtsServiceImpl", e.implName);
            assertSame(ServiceHost.class, e.host);
            assertEquals(2200, e.version);
            assertTrue(e.flag);
        }
        assertNotNull(ServiceHolder.getInstance());
        assertSame(DispatcherFactory.dispatcher, ServiceHolder.getInstance());
    }
}
