/*
 * Carries a proxy setup for one browser, flattened from a ProxyConfiguration into four fields: an
 * auto-config url, long flags, a server list and a bypass list.
 */
package com.teamdev.jexplorer.internal.ipc.message;

import com.teamdev.jexplorer.ProxyConfiguration;
import com.teamdev.jexplorer.internal.ProxyConfigurationProcessor;

public class SetProxyMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private String autoConfigUrl;
    @MessageField
    private long flags;
    @MessageField
    private String proxyServers;
    @MessageField
    private String proxyBypass;

    /**
     * Leaves all four proxy fields at their defaults: null strings and flags 0.
     */
    public SetProxyMessage(int uid) {
        super(uid);
    }

    public SetProxyMessage(int uid, int browserId, ProxyConfiguration configuration) {
        super(uid);
        this.browserId = browserId;

        // A new processor is made per message, so no processor state carries over between
        // messages. process runs on the configuration first, and only after it are the four
        // getters read into the fields.
        ProxyConfigurationProcessor processor = new ProxyConfigurationProcessor();
        processor.process(configuration);

        autoConfigUrl = processor.getProxyAutoconfig();
        flags = processor.getProxyFlags();
        proxyServers = processor.getProxyServers();
        proxyBypass = processor.getProxyBypass();        
    }

    @Override
    public String toString() {
        return "SetProxyMessage{" +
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
