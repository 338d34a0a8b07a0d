package com.teamdev.jexplorer.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Forwards the browsing process output to the standard error stream.
 */
public class BrowserProcessLogger {
    /**
     * Creates a daemon thread that logs the browsing process output and
     * starts this thread.
     *
     * @param process browsing process instance
     */
    public void startLogging(final Process process) {
        // Reads until the process closes its output and readLine returns null. The reader decodes
        // with the platform default charset.
        Thread thread = new Thread(new Runnable() {
            public final void run() {
                try {
                    InputStream is = process.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader br = new BufferedReader(isr);
                    String line;
                    try {
                        while ((line = br.readLine()) != null) {
                            System.err.println(line);
                        }
                    } finally {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "Chromium Process Logger");
        // Runs as a daemon so that a blocked read never keeps the JVM running.
        thread.setDaemon(true);
        thread.start();
    }
}
