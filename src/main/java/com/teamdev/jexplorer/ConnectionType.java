package com.teamdev.jexplorer;

/**
 * Specifies the type of connection to the Internet.
 */
public interface ConnectionType {
    /**
     * Direct connection to the Internet.
     */
    static final int DIRECT = 1;
    /**
     * Connect to the Internet through a proxy server.
     */
    static final int PROXY = 2;
    /**
     * Use an autoproxy URL to configure proxy settings.
     */
    static final int AUTO_PROXY_URL = 4;
    /**
     * Automatically detect proxy settings.
     */
    static final int AUTO_DETECT = 8;
}
