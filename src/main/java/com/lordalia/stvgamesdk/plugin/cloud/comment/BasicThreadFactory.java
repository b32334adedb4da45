/*
 * Wraps the JDK default thread factory and is configured through its Builder. The builder's values
 * are read once, when build() creates the factory.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Gives each new thread a name from the naming pattern (String.format with the thread's count)
 * and the daemon flag.
 */
public class BasicThreadFactory implements ThreadFactory {

    /**
     * Starts at 0 and is incremented before use, so the first thread gets 1. The pattern
     * "worker-%d" names threads worker-1, worker-2 and so on.
     */
    private final AtomicLong count = new AtomicLong();
    private final String namingPattern;
    private final boolean daemon;

    private BasicThreadFactory(Builder builder) {
        namingPattern = builder.namingPattern;
        daemon = builder.daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = Executors.defaultThreadFactory().newThread(r);
        // Without a pattern, the name from the default factory is kept.
        if (namingPattern != null) {
            thread.setName(String.format(namingPattern, count.incrementAndGet()));
        }
        // Always set, so a builder that never called daemon() yields non-daemon threads.
        thread.setDaemon(daemon);
        return thread;
    }

    public static class Builder {

        private String namingPattern;

        private boolean daemon;

        public Builder namingPattern(String namingPattern) {
            this.namingPattern = namingPattern;
            return this;
        }

        public Builder daemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        /**
         * Values are copied here, so changing the builder afterwards leaves this factory as it
         * was.
         */
        public BasicThreadFactory build() {
            return new BasicThreadFactory(this);
        }
    }
}
