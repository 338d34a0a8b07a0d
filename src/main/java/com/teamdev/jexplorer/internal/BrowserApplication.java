package com.teamdev.jexplorer.internal;

/**
 * Keeps Server and Process instances.
 */
public class BrowserApplication {
    /**
     * Both references are fixed at construction. Starting and stopping the server and the process
     * is left to callers.
     */
    private final BrowserServer server;
    private final BrowserProcess process;

    /**
     * The constructor keeps instances of the <code>BrowserServer</code> and
     * <code>BrowserProcess</code> classes.
     *
     * @param server  server instance
     * @param process process instance
     */
    public BrowserApplication(BrowserServer server, BrowserProcess process) {
        this.server = server;
        this.process = process;
    }

    /**
     * Returns a Server instance.
     *
     * @return server
     */
    public BrowserServer getServer() {
        return server;
    }

    /**
     * Returns a Browsing process instance.
     *
     * @return process
     */
    public BrowserProcess getProcess() {
        return process;
    }
}
