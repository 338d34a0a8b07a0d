/*
 * Requests one browser's proxy settings and turns the four reply fields into a ProxyConfiguration.
 * Only browserId is sent. autoConfigUrl, flags, proxyServers and proxyBypass hold the reply once
 * it is read in.
 */
package com.teamdev.jexplorer.internal.ipc.message;

import com.teamdev.jexplorer.ProxyConfiguration;
import com.teamdev.jexplorer.internal.ProxyConfigurationProcessor;

/**
 * Asks for the proxy settings; the reply carries them in the fields SetProxyMessage sends.
 */
public class GetProxyMessage extends DataMessage {
    @MessageField
    private int browserId;

    // Response
    @MessageField
    private String autoConfigUrl;
    @MessageField
    private long flags;
    @MessageField
    private String proxyServers;
    @MessageField
    private String proxyBypass;

    public GetProxyMessage(int uid) {
        super(uid);
    }

    public GetProxyMessage(int uid, int browserId) {
        super(uid);
        this.browserId = browserId;
    }

    /**
     * Builds a new ProxyConfiguration through a fresh ProxyConfigurationProcessor on every call;
     * called before a reply is read in, it passes null strings and 0 flags.
     */
    public ProxyConfiguration getConfiguration() {
        return new ProxyConfigurationProcessor().process(autoConfigUrl, flags, proxyServers, proxyBypass);
    }

    /**
     * The reply strings are printed without the quotes the other messages put around strings.
     */
    @Override
    public String toString() {
        return "GetProxyMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", autoConfigUrl=" + autoConfigUrl +
                ", flags=" + flags +
                ", proxyServers=" + proxyServers +
                ", proxyBypass=" + proxyBypass +
                '}';
    }
}
