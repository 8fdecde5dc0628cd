/*
 * Starts the API server before each test and stops it after; stop is public so a test can end it
 * early.
 */
package com.ixbevia.stubserver;

import org.junit.rules.ExternalResource;

import java.io.File;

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

    /**
     * running makes stop run once: after an early stop, after() does nothing.
     */
    public void stop() {
        if (running) {
            server.stop();
            running = false;
        }
    }

    /**
     * The newest recorded hit; with none recorded the index is -1.
     */
    public ApiServer.Hit last() {
        return server.requests.get(server.requests.size() - 1);
    }
}
