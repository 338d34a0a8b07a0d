/*
 * Converts between a ProxyConfiguration and four flat values: a flag word, a server list, a bypass
 * list and an autoconfig address. One process overload flattens a configuration into the fields
 * read by the getters. The other overload builds a new configuration from those four values.
 * Server and bypass lists are ';'-terminated entries, such as "http=host;https=host;", and the
 * "<local>" entry stands for the ignore-local-addresses switch.
 */
package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.ConnectionType;
import com.teamdev.jexplorer.ProxyConfiguration;
import com.teamdev.jexplorer.ServerType;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class ProxyConfigurationProcessor {

    private long proxyFlags;
    private String proxyBypass;
    private String proxyServers;
    private String proxyAutoconfig;

    public ProxyConfigurationProcessor() {
    }

    public String getProxyBypass() {
        return proxyBypass;
    }

    public String getProxyServers() {
        return proxyServers;
    }

    public long getProxyFlags() {
        return proxyFlags;
    }

    public String getProxyAutoconfig() {
        return proxyAutoconfig;
    }

    /**
     * Overwrites all four fields, so the getters reflect only the most recent call.
     */
    public void process(final ProxyConfiguration configuration) {
        int flags = 0;
        // DIRECT is always set, in addition to whatever connection type the configuration holds.
        flags |= ConnectionType.DIRECT;

        flags |= configuration.getConnectionType();

        proxyFlags = flags;

        final String autoconfigProxyAddress = configuration.getAutoconfigProxyAddress();
        // A null address would throw NullPointerException at length().
        proxyAutoconfig = autoconfigProxyAddress.length() > 0 ? autoconfigProxyAddress : "";

        final String httpProxy = configuration.getProxy(ServerType.HTTP);
        final String httpsProxy = configuration.getProxy(ServerType.SECURE);
        final String ftpProxy = configuration.getProxy(ServerType.FTP);
        final String socksProxy = configuration.getProxy(ServerType.SOCKS);
        final String gopherProxy = configuration.getProxy(ServerType.GOPHER);
        StringBuilder sb = new StringBuilder();
        // Null or empty proxies are left out; each included entry is written as scheme=address
        // followed by ';'.
        if (httpProxy != null && httpProxy.length() > 0) {
            sb.append("http=").append(httpProxy).append(";");
        }
        if (httpsProxy != null && httpsProxy.length() > 0) {
            sb.append("https=").append(httpsProxy).append(";");
        }
        if (ftpProxy != null && ftpProxy.length() > 0) {
            sb.append("ftp=").append(ftpProxy).append(";");
        }
        if (socksProxy != null && socksProxy.length() > 0) {
            sb.append("socks=").append(socksProxy).append(";");
        }
        if (gopherProxy != null && gopherProxy.length() > 0) {
            sb.append("gopher=").append(gopherProxy).append(";");
        }
        proxyServers = sb.toString();

        proxyBypass = buildBypassList(configuration);
    }

    private static String buildBypassList(final ProxyConfiguration configuration) {
        final Set<String> proxyExceptions = configuration.getProxyExceptions();
        // "<local>" is added to the set obtained from the configuration before that set is joined.
        if (configuration.isIgnoreProxyForLocalAddresses()) {
            proxyExceptions.add("<local>");
        }
        final StringBuilder builder = new StringBuilder();
        for (String proxyException : proxyExceptions) {
            builder.append(proxyException).append(";");
        }
        return builder.toString();
    }


    /**
     * Builds a fresh configuration; this processor's fields are neither read nor changed.
     */
    public ProxyConfiguration process(String config, long flags, String server, String bypass) {
        ProxyConfiguration configuration = new ProxyConfiguration();

        StringTokenizer stringTokenizer = new StringTokenizer(server, ";", false);

        while (stringTokenizer.hasMoreTokens()) {
            String item = stringTokenizer.nextToken();
            if (item.startsWith("http=")) {
                configuration.setProxy(item.substring(5), ServerType.HTTP);
            } else if (item.startsWith("https=")) {
                configuration.setProxy(item.substring(6), ServerType.SECURE);
            } else if (item.startsWith("ftp=")) {
                configuration.setProxy(item.substring(4), ServerType.FTP);
            } else if (item.startsWith("socks=")) {
                configuration.setProxy(item.substring(6), ServerType.SOCKS);
            } else if (item.startsWith("gopher=")) {
                configuration.setProxy(item.substring(7), ServerType.GOPHER);
            } else {
                // An entry without a scheme prefix is applied to HTTP, SECURE and FTP alike.
                configuration.setProxy(item, ServerType.HTTP);
                configuration.setProxy(item, ServerType.SECURE);
                configuration.setProxy(item, ServerType.FTP);
            }
        }

        // Bypass list
        parseBypassList(configuration, bypass);

        // The checks run from lowest to highest priority, and each match overwrites the earlier
        // one, so only one type is kept. For example, flags that contain both the AUTO_DETECT and
        // PROXY bits yield PROXY, and flags with none of the three bits stay DIRECT.
        int connectionType = ConnectionType.DIRECT;

        if ((flags & ConnectionType.AUTO_PROXY_URL) != 0) {
            connectionType = ConnectionType.AUTO_PROXY_URL;
        }
        if ((flags & ConnectionType.AUTO_DETECT) != 0) {
            connectionType = ConnectionType.AUTO_DETECT;
        }
        if ((flags & ConnectionType.PROXY) != 0) {
            connectionType = ConnectionType.PROXY;
        }
        configuration.setConnectionType(connectionType);

        configuration.setAutoconfigProxyAddress(config);
        return configuration;
    }

    /**
     * "<local>" is matched case-insensitively and is not stored as an exception; it only sets the
     * ignore-local flag. The LinkedHashSet drops duplicate entries and keeps them in their
     * original order.
     */
    private static void parseBypassList(final ProxyConfiguration configuration, final String str) {
        final StringTokenizer bypassTokenizer = new StringTokenizer(str, ";", false);
        final Collection<String> bypassExceptions = new LinkedHashSet<>();
        while (bypassTokenizer.hasMoreTokens()) {
            final String token = bypassTokenizer.nextToken();
            if (token.equalsIgnoreCase("<local>")) {
                continue;
            }
            bypassExceptions.add(token);
        }
        configuration.setProxyExceptions(bypassExceptions);
        configuration.setIgnoreProxyForLocalAddresses(str.toLowerCase().contains("<local>"));
    }

}
