package com.ixbevia.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Runs the API server stand-in on port 443 during each test, with the key store the JVM trusts
 * (javax.net.ssl.trustStore, set in the pom).
 */
public class ApiServerRule extends ExternalResource {
    public final ApiServer server = new ApiServer();
    private boolean running;

    @Override
    protected void before() throws Exception {
        server.start(443, new File(System.getProperty("javax.net.ssl.trustStore")));
        running = true;
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        if (running) {
            server.stop();
            running = false;
        }
    }

    public ApiServer.Hit last() {
        return server.requests.get(server.requests.size() - 1);
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
