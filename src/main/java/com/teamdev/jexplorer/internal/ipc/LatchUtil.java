/*
 * Waits on a CountDownLatch for a bounded time and turns a timeout into an unchecked throw.
 */
package com.teamdev.jexplorer.internal.ipc;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class LatchUtil {

    /**
     * Read once at class load from the jexplorer.ipc.timeout.seconds system property, with 15
     * seconds as the default.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int WAIT_SECONDS =
            Integer.getInteger("jexplorer.ipc.timeout.seconds", 15);

    public static void await(CountDownLatch latch) {
        await(latch, WAIT_SECONDS);
    }

    public static void await(CountDownLatch latch, int waitSeconds) {
        try {
            if (!latch.await(waitSeconds, TimeUnit.SECONDS)) {
                throw new TimeoutException("An operation times out.");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (TimeoutException e) {
            // sneakyThrow always throws; its return type only lets this read as a throw statement.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
