package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Hands out message UIDs from one static counter shared by all callers.
 */
public final class MessageUIDGenerator {
    private static int counter = 0;

    /**
     * Returns 0 on the first call, then one more each time. After Integer.MAX_VALUE it wraps to
     * negative values.
     */
    public static int generate() {
        return counter++;
    }
}
