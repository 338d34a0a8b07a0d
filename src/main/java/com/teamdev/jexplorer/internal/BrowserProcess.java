package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.LoggerProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The browsing process used for providing browser functionality.
 * Using <code>ProcessBuilder</code> executes an underlying browser
 * executable to carry out all work necessary for display of Web content and
 * interaction with end user.
 */
public class BrowserProcess {
    private static final Logger logger = LoggerProvider.getProcessLogger();
    private final File file;
    private Process process;
    private volatile boolean started;

    /**
     * Creates a browsing process for the given executable.
     *
     * @param file executable file
     */
    public BrowserProcess(File file) {
        // The runtime is initialized before the executable can be launched.
        RuntimeInitializer.getInstance().initialize();
        this.file = file;
    }

    /**
     * Invoked to start the browser runtime in the the separate thread, this
     * execution does not block main calling thread - it runs in background
     * in the separate daemon thread <i>IPC Process Thread</i>
     *
     * @param port IPC port to be used for the executable to connect to
     */
    public void start(final int port) {
        logger.info("Start Browser process...");

        // Launching and waitFor run on a daemon thread, so start() returns at once and the thread
        // does not keep the JVM alive.
        Thread t = new Thread(new Runnable() {
            public final void run() {
                // Insertion order fixes the command line as the absolute executable path followed
                // by the port, for example "<path> 9000".
                Set<String> args = new LinkedHashSet<String>();
                args.add(file.getAbsolutePath());
                args.add(String.valueOf(port));

                List<String> argsList = new ArrayList<String>(args);
                StringBuilder cmd = new StringBuilder();
                for (String arg : argsList) {
                    cmd.append(arg).append(' ');
                }
                logger.info("Command line: " + cmd);
                ProcessBuilder builder = new ProcessBuilder(argsList);
                // The child runs in the executable's own folder, so any relative paths it uses
                // resolve there.
                builder.directory(new File(file.getParentFile().
                        getAbsolutePath()));
                // Merging stderr into stdout lets the single logger thread drain both streams.
                builder.redirectErrorStream(true);
                try {
                    process = builder.start();
                    // started is true only between a successful launch and process exit. If the
                    // launch fails, it stays false.
                    started = true;
                    BrowserProcessLogger processLogger =
                            new BrowserProcessLogger();
                    processLogger.startLogging(process);
                    int result = process.waitFor();
                    started = false;
                    logger.info("Process exit code " + result);
                } catch (IOException e) {
                    // These exceptions end only this thread; the caller of start() never receives
                    // them.
                    throw new RuntimeException(e);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        t.setName("IPC Process Thread");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Blocks the calling thread until the process is stopped.
     */
    public void join() {
        // Polls every 100 ms and returns at once if the process has not started. An interrupt is
        // re-flagged and waiting continues.
        while (isStarted()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Checks whether process is still running or not.
     *
     * @return flag indicating process is running or not
     */
    public boolean isStarted() {
        return started;
    }
}
