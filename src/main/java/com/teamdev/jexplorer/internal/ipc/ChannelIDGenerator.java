/*
 * Returns sequential int ids from zero using one static counter.
 */
package com.teamdev.jexplorer.internal.ipc;

public final class ChannelIDGenerator {

    private static int nextId = 0;

    public static int generate() {
        return nextId++;
    }
}
