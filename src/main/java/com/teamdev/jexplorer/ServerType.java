package com.teamdev.jexplorer;

/**
 * Contains the list of all possible types of proxy servers.
 */
public interface ServerType {
    /**
     * Http protocol.
     */
    int HTTP = 0;

    /**
     * Secure protocol.
     */
    int SECURE = 1;

    /**
     * FTP protocol.
     */
    int FTP = 2;

    /**
     * SOCKS server.
     */
    int SOCKS = 3;

    /**
     * Gopher protocol.
     */
    int GOPHER = 4;
}
