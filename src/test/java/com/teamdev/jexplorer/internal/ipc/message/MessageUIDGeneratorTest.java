/*
 * Checks that MessageUIDGenerator.generate hands out no duplicate uid to concurrent callers.
 */
package com.teamdev.jexplorer.internal.ipc.message;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

public class MessageUIDGeneratorTest {

    @Test
    public void threadsCreatingMessagesTogetherGetDistinctUIDs() throws Exception {
        // A concurrent set keeps every distinct uid: 4 threads times 100,000 calls must give
        // 400,000 entries, and any repeated uid shrinks the count.
        final Set<Integer> uids = ConcurrentHashMap.newKeySet();
        Thread[] threads = new Thread[4];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(() -> {
                for (int n = 0; n < 100000; n++) {
                    uids.add(MessageUIDGenerator.generate());
                }
            });
            threads[i].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }

        assertEquals(400000, uids.size());
    }
}
