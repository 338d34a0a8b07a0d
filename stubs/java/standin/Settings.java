// Stand-in of the host: part of the browser-process stand-in (see BrowserProcessStandIn).
package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the browser-process stand-in: the settings a browser keeps, or the process keeps where a
 * message names no browser.
 */
final class Settings {

    static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (compatible; stand-in browser process)";

    String userAgent = DEFAULT_USER_AGENT;
    int zoom = 100;
    long downloadFlags;
    final Map<Integer, Boolean> features = new HashMap<Integer, Boolean>();

    // the proxy, in the form ProxyConfigurationProcessor writes
    String proxyAutoconfig = "";
    long proxyFlags = 1;
    String proxyServers = "";
    String proxyBypass = "";
}
