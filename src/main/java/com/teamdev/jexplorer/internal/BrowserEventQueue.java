/*
 * Runs submitted tasks one at a time, in submission order, on a single named worker thread. Any
 * exception a task throws is logged there and does not reach the caller. dispose stops new
 * submissions, while tasks already queued still run.
 */
package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.LoggerProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BrowserEventQueue {
    private static final Logger logger = LoggerProvider.getBrowserLogger();
    private final ExecutorService executor =
            Executors.newFixedThreadPool(1, new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable r) {
                    return new Thread(r, "Browser Events Thread");
                }
            });

    /**
     * Invoke later.
     *
     * @param task the task
     **/
    public void invokeLater(final Runnable task) {
        executor.submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Failed to execute task", e);
                }
            }
        });
    }

    /**
     * Dispose.
     */
    public void dispose() {
        logger.info("Shutting down event queue...");
        // shutdown does not wait, so the DONE line can be logged while queued tasks still run;
        // invokeLater after this is rejected with RejectedExecutionException.
        executor.shutdown();
        logger.info("Shutting down event queue... [DONE]");
    }
}
