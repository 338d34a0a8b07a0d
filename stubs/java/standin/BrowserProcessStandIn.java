// Stand-in of the host: the browser-process stand-in (see the class comment).
package standin;

import com.teamdev.jexplorer.internal.ipc.ChannelType;
import com.teamdev.jexplorer.internal.ipc.message.CreateBrowserMessage;
import com.teamdev.jexplorer.internal.ipc.message.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native browser process, which is the host's and is not rebuilt here. Started
 * as the real one is (the executable's path, then the port), it connects to 127.0.0.1:port as the
 * protocol says: a Main channel, then one Browser channel per browser it creates. Pages are loaded
 * with java.net, parsed with jsoup and run with Rhino; nothing is rendered. It exits when its last
 * browser is disposed or its main channel closes.
 */
public final class BrowserProcessStandIn {

    static int port;
    private static Connection main;
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<Integer, StandInBrowser> browsers = new ConcurrentHashMap<Integer, StandInBrowser>();

    /** Process-wide settings: those of messages that name no browser. */
    static final Settings settings = new Settings();
    static final CookieStore cookies = new CookieStore();

    private BrowserProcessStandIn() {
    }

    public static void main(String[] args) throws Exception {
        port = Integer.parseInt(args[0]);
        main = new Connection(port, nextId(), ChannelType.Main, -1);
        System.out.println("Stand-in browser process connected to port " + port);
        Input.start();
        while (true) {
            Message message = main.incoming.take();
            if (message == Connection.CLOSED) {
                break;
            }
            if (message instanceof CreateBrowserMessage) {
                StandInBrowser browser = open(nextId(), null);
                Connection.set(message, "browserId", browser.id);
                main.write(message);
            }
        }
        System.out.println("Main channel closed");
        System.exit(0);
    }

    /** Ids of browsers, channels, dialogs and DOM nodes: one counter, so none is ever reused. */
    static int nextId() {
        return ids.incrementAndGet();
    }

    /** Connects a browser channel and starts the browser's thread. */
    static StandInBrowser open(int id, StandInBrowser opener) throws Exception {
        StandInBrowser browser = new StandInBrowser(id, opener);
        browsers.put(id, browser);
        browser.start();
        return browser;
    }

    static StandInBrowser browser(int id) {
        return browsers.get(id);
    }

    static Iterable<StandInBrowser> browsers() {
        return browsers.values();
    }

    /** The process ends with its last browser. */
    static void closed(StandInBrowser browser) {
        browsers.remove(browser.id);
        if (browsers.isEmpty()) {
            System.out.println("Last browser closed, exiting");
            main.close();
            System.exit(0);
        }
    }
}
