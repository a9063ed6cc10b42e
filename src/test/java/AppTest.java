/*
 * Gives each test a new LookupServer, started before it and stopped after it. It also provides a
 * helper that pumps the main looper while the test waits for work finished on other threads.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test with the lookup server's stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected LookupServer server;

    @Before
    public void startServer() throws Exception {
        server = new LookupServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: server replies come from another thread. */
    public static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for up to 15 seconds. Each pass first runs queued main-thread tasks,
        // such as onPostExecute, and then checks the condition.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Failing here instead of waiting forever stops a lost reply from blocking the suite.
        throw new AssertionError("timed out");
    }
}
