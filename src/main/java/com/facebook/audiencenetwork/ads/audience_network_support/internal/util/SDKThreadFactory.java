package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

import android.support.annotation.NonNull;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Factory to generate SDK thread with custom thread names.
 */
public class SDKThreadFactory implements ThreadFactory {
    private static final String threadNamePattern = "com.facebook.ads thread-%d %tF %<tT";

    protected final AtomicLong counter = new AtomicLong();

    private int priority;

    public SDKThreadFactory() {
        // The priority comes from the thread that builds the factory, not from the thread that
        // later calls newThread.
        priority = Thread.currentThread().getPriority();
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        // A stack size of 0 lets the VM use its default.
        Thread t = new Thread(null, r, composeName(), 0);
        t.setPriority(priority);
        return t;
    }

    /**
     * Generate thread name as "com.facebook.ads thread-%d %tF %<tT" where "%d" is the counter,
     * "%tF" is the date as yyyy-MM-dd and "%<tT" is the time as HH:mm:ss.
     */
    protected String composeName() {
        // Locale.ENGLISH keeps the number and date digits fixed regardless of the device locale.
        // The counter starts at 1 and is shared by every thread this instance creates.
        return String.format(
                Locale.ENGLISH, threadNamePattern, counter.incrementAndGet(), System.currentTimeMillis());
    }
}
