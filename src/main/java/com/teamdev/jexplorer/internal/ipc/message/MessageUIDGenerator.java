/*
 * Issues message UIDs from one static atomic counter shared by every thread in the JVM.
 */
package com.teamdev.jexplorer.internal.ipc.message;

import java.util.concurrent.atomic.AtomicInteger;

public final class MessageUIDGenerator {
    private static final AtomicInteger counter = new AtomicInteger();

    public static int generate() {
        // Returns the value before incrementing, so the first UID is 0; after Integer.MAX_VALUE it
        // wraps to negative values.
        return counter.getAndIncrement();
    }
}
