// Stand-in of the host: part of the browser-process stand-in (see BrowserProcessStandIn).
package standin;

import com.teamdev.jexplorer.internal.ipc.ChannelType;
import com.teamdev.jexplorer.internal.ipc.message.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.mozilla.javascript.Context;

/**
 * Part of the browser-process stand-in: one browser. Its thread takes the library's requests from
 * the browser's channel one at a time and answers them; while it waits for the answer to one of its
 * own synchronous callbacks it goes on taking requests, so a handler may call the browser back.
 */
class StandInBrowser {

    static final String BLANK = "<html><head></head><body></body></html>";
    static final String HOME = "about:blank";

    // download-control flag that turns page scripts off
    private static final long NO_SCRIPTS = 0x80;
    // navigation flag that asks not to read from the cache
    private static final int NO_READ_FROM_CACHE = 0x4;
    // URLAction of running scripts
    private static final int URLACTION_SCRIPT_RUN = 0x1400;
    // ClearCache entry types
    private static final long NORMAL_CACHE_ENTRY = 0x1;
    private static final long COOKIE_CACHE_ENTRY = 0x100000;
    private static final long URLHISTORY_CACHE_ENTRY = 0x200000;

    final int id;
    final StandInBrowser opener;
    final Connection connection;
    final Settings settings = new Settings();
    final Loader loader = new Loader(this);
    final Rectangle bounds = new Rectangle();
    final Map<String, Loader.Response> cache = new HashMap<String, Loader.Response>();

    private final Map<String, Message> replies = new HashMap<String, Message>();
    private final List<String> history = new ArrayList<String>();
    private int historyIndex = -1;
    private int encryptionLevel;
    boolean keyFilterCallbacks;
    boolean securityCallbacks;
    Page page;
    Dom dom;

    StandInBrowser(int id, StandInBrowser opener) throws IOException {
        this.id = id;
        this.opener = opener;
        this.connection = new Connection(BrowserProcessStandIn.port, BrowserProcessStandIn.nextId(),
                ChannelType.Browser, id) {
            @Override
            void onMessage(Message message) {
                // a stop must reach a load that is running, so it does not wait its turn
                if (message instanceof GoMessage
                        && Connection.<Integer>get(message, "type") == GoMessage.Type.GoStop.getValue()) {
                    loader.abort();
                }
                super.onMessage(message);
            }
        };
        show(HOME, BLANK, false, false);
    }

    void start() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                Context context = Context.enter();
                context.setOptimizationLevel(-1);
                context.setLanguageVersion(Context.VERSION_ES6);
                context.getWrapFactory().setJavaPrimitiveWrap(false);
                try {
                    for (Message message = next(); message != null; message = next()) {
                        handle(message);
                    }
                } finally {
                    Context.exit();
                }
                BrowserProcessStandIn.closed(StandInBrowser.this);
            }
        }, "Stand-in browser " + id);
        thread.start();
    }

    /**
     * Raises a callback on the browser's channel. A synchronous one (and OnWindowClosing, which
     * the library answers on its own) is waited for; its answer is returned.
     */
    @SuppressWarnings("unchecked")
    <T extends Message> T callback(Class<T> type, Object... fieldsAndValues) {
        T message = Connection.create(type, Connection.uid(), "browserId", id);
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            Connection.set(message, (String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        connection.write(message);
        if (!message.getType().isSynchronous() && message.getType() != MessageType.OnWindowClosing) {
            return message;
        }
        String key = message.getType() + "/" + message.getUID();
        while (true) {
            Message early = replies.remove(key);
            if (early != null) {
                return (T) early;
            }
            Message next = next();
            if (next == null) {
                return message;
            }
            if (next.getUID() == message.getUID() && next.getType() == message.getType()) {
                return (T) next;
            }
            serve(next);
        }
    }

    /**
     * Handles a request taken while waiting. The answer to a callback raised before the one being
     * waited for is kept: that callback's wait finds it.
     */
    void serve(Message next) {
        if (next.getType() != null && next.getType().isCallback()) {
            replies.put(next.getType() + "/" + next.getUID(), next);
        } else {
            handle(next);
        }
    }

    /** The next request of the library, or null once the channel closed. */
    Message next() {
        try {
            Message next = connection.incoming.take();
            if (next != Connection.CLOSED) {
                return next;
            }
            connection.incoming.add(next);
        } catch (InterruptedException ignored) {
        }
        return null;
    }

    /** Work of the stand-in's own, such as an input, queued behind the library's requests. */
    abstract static class Task implements Message {
        abstract void run();

        public int getUID() {
            return 0;
        }

        public MessageType getType() {
            return null;
        }

        public int getSize() {
            return 0;
        }

        public void serialize(byte[] buffer) {
        }

        public void deserialize(byte[] buffer) {
        }
    }

    void handle(Message message) {
        if (message instanceof Task) {
            ((Task) message).run();
            return;
        }
        switch (message.getType()) {
            case DisposeBrowser:
                close();
                return;
            case Navigate: {
                // no post data reads back as an empty array
                byte[] postData = Connection.get(message, "postData");
                navigate(Connection.<String>get(message, "url"), Connection.<String>get(message, "target"),
                        postData == null || postData.length == 0 ? null : postData, Connection.<String>get(message, "headers"),
                        Connection.<Integer>get(message, "flags"));
                break;
            }
            case GoMsg:
                go(Connection.<Integer>get(message, "type"));
                break;
            case SetContent:
                show(page.url, Connection.<String>get(message, "content"), false, true);
                break;
            case GetLocation:
                Connection.set(message, "url", page.url);
                break;
            case GetTitle:
                Connection.set(message, "title", page.document.title());
                break;
            case GetContent:
                Connection.set(message, "result", Connection.<Boolean>get(message, "asHTML") ? page.document.outerHtml()
                        : page.document.body() != null ? page.document.body().text() : page.document.text());
                break;
            case GetDocumentType:
                Connection.set(message, "result", page.document.documentType() != null
                        ? page.document.documentType().outerHtml() : "");
                break;
            case GetDocument:
                Connection.set(message, "documentId", dom.id(page.document));
                break;
            case ExecuteJavaScript:
                page.execute(Connection.<String>get(message, "javaScript"), message);
                break;
            case SetBounds:
                bounds.setBounds(Connection.<Integer>get(message, "x"), Connection.<Integer>get(message, "y"),
                        Connection.<Integer>get(message, "width"), Connection.<Integer>get(message, "height"));
                // Bounds are only stored and printed: there is no window, so nothing moves or
                // resizes as a browser's would.
                System.out.println("Browser " + id + " bounds " + bounds);
                break;
            case ActivateBrowser:
                // Only printed: no window is attached to the canvas.
                System.out.println("Browser " + id + " attached to window " + Connection.get(message, "canvasId"));
                break;
            case SetUserAgent:
                settings.userAgent = Connection.get(message, "userAgent");
                break;
            case GetUserAgent:
                Connection.set(message, "result", Connection.<Boolean>get(message, "isDefault")
                        ? Settings.DEFAULT_USER_AGENT : settings.userAgent);
                break;
            case SetZoom:
                // The zoom is only stored and read back; nothing is drawn at that size.
                settings.zoom = Connection.get(message, "zoomFactor");
                break;
            case GetZoom:
                Connection.set(message, "result", settings.zoom);
                break;
            case SetCookies:
                BrowserProcessStandIn.cookies.set(Connection.<String>get(message, "url"),
                        Connection.<String>get(message, "cookie"));
                break;
            case GetCookies:
                Connection.set(message, "result", BrowserProcessStandIn.cookies.get(Connection.<String>get(message, "url")));
                break;
            case SetProxy:
                settings.proxyAutoconfig = Connection.get(message, "autoConfigUrl");
                settings.proxyFlags = Connection.get(message, "flags");
                settings.proxyServers = Connection.get(message, "proxyServers");
                settings.proxyBypass = Connection.get(message, "proxyBypass");
                break;
            case GetProxy:
                Connection.set(message, "autoConfigUrl", settings.proxyAutoconfig);
                Connection.set(message, "flags", settings.proxyFlags);
                Connection.set(message, "proxyServers", settings.proxyServers);
                Connection.set(message, "proxyBypass", settings.proxyBypass);
                break;
            case SetInternetFeatureEnabled: {
                int browserId = Connection.get(message, "browserId");
                Settings target = browserId == 0 ? BrowserProcessStandIn.settings : settings;
                target.features.put(Connection.<Integer>get(message, "feature"), Connection.<Boolean>get(message, "enabled"));
                break;
            }
            case IsInternetFeatureEnabled: {
                Integer feature = Connection.get(message, "feature");
                Boolean enabled = settings.features.get(feature);
                if (enabled == null) {
                    enabled = BrowserProcessStandIn.settings.features.get(feature);
                }
                Connection.set(message, "result", enabled != null && enabled);
                break;
            }
            case SetDLFlags:
                settings.downloadFlags = Connection.get(message, "flags");
                break;
            case EnableCallbacks: {
                int type = Connection.get(message, "callbackType");
                boolean enable = Connection.get(message, "enable");
                if (type == EnableCallbacksMessage.KeyFilteringCallback) {
                    keyFilterCallbacks = enable;
                } else if (type == EnableCallbacksMessage.InternetSecurityCallback) {
                    securityCallbacks = enable;
                }
                break;
            }
            case ClearCache:
                clearCache(Connection.<Long>get(message, "options"));
                break;
            case Print:
                callback(OnPrintNotifyMessage.class, "started", true);
                System.out.println("Browser " + id + " printed " + page.url + " (on no paper)");
                callback(OnPrintNotifyMessage.class, "started", false);
                break;
            case GetScreenShot:
                Connection.set(message, "image", screenShot(message));
                break;
            case RequestFocus:
                System.out.println("Focus goes to browser " + id);
                callback(OnFocusGainedMessage.class, "fromParent", false);
                break;
            default:
                if (!dom.handle(message) && !Windows.handle(this, message)) {
                    System.out.println("Browser " + id + " ignores " + message);
                }
        }
        String name = message.getType().name();
        if (name.startsWith("Get") || name.startsWith("Is") || message instanceof ExecuteJavaScriptMessage
                || message instanceof ExecDomOperationMessage || message instanceof ActivateBrowserMessage) {
            connection.write(message);
        }
    }

    void close() {
        connection.close();
    }

    boolean scriptsAllowed(String url) {
        if ((settings.downloadFlags & NO_SCRIPTS) != 0) {
            return false;
        }
        if (!securityCallbacks) {
            return true;
        }
        OnProcessUrlActionMessage answer = callback(OnProcessUrlActionMessage.class,
                "url", url, "action", URLACTION_SCRIPT_RUN);
        return !Connection.<Boolean>get(answer, "handled") || Connection.<Boolean>get(answer, "result");
    }

    /**
     * A target that names a frame of the page loads the URL into that frame. Post data, headers or
     * the flag that asks not to read from the cache send the request to the server.
     */
    void navigate(String url, String target, byte[] postData, String headers, int flags) {
        if ("_blank".equals(target)) {
            Windows.open(this, url, null);
            return;
        }
        for (Element frame : page.document.select("frame[name], iframe[name]")) {
            if (frame.attr("name").equals(target)) {
                callback(OnDocumentCompleteMessage.class, "entire", false, "url", loadFrame(frame, url, postData, headers).url);
                return;
            }
        }
        load(url, target, postData, headers, true,
                postData == null && (headers == null || headers.isEmpty()) && (flags & NO_READ_FROM_CACHE) == 0);
    }

    /**
     * Loads a URL into the browser, raising the navigation callbacks in the order the browser
     * does. A history move neither adds to the history nor reads past the cache.
     */
    void load(String url, String target, byte[] postData, String headers, boolean addToHistory, boolean useCache) {
        OnBeforeNavigateMessage before = callback(OnBeforeNavigateMessage.class, "url", url, "target", target,
                "postData", postData, "headers", headers);
        if (Connection.<Boolean>get(before, "result")) {
            System.out.println("Browser " + id + " navigation to " + url + " cancelled");
            return;
        }
        callback(OnDownloadBeginMessage.class);
        Loader.Response response = useCache && cache.containsKey(url) ? cache.get(url)
                : loader.load(url, postData, headers, null);
        if (response == null) {
            callback(OnDownloadCompletedMessage.class);
            return;
        }
        // Progress is raised at a fixed halfway mark here and at 100 in show, not as the bytes
        // arrive as a browser reports it.
        callback(OnProgressMessage.class, "progress", 50, "progressMax", 100);
        if (response.download) {
            download(response);
            callback(OnDownloadCompletedMessage.class);
            return;
        }
        if (response.status >= 400) {
            OnNavigationErrorOccuredMessage error = callback(OnNavigationErrorOccuredMessage.class,
                    "url", url, "frame", target != null ? target : "", "statusCode", response.status);
            if (!Connection.<Boolean>get(error, "isContinue")) {
                callback(OnDownloadCompletedMessage.class);
                return;
            }
        } else if (postData == null && response.url.startsWith("http")) {
            cache.put(response.url, response);
        }
        int level = response.secure ? 6 : 0;
        if (level != encryptionLevel) {
            encryptionLevel = level;
            callback(OnDataEncryptionLevelChangedMessage.class, "value", level);
        }
        if (addToHistory) {
            while (history.size() > historyIndex + 1) {
                history.remove(history.size() - 1);
            }
            history.add(response.url);
            historyIndex++;
        }
        show(response.url, response.text(), true, true);
    }

    /**
     * Makes the HTML the browser's page: it parses it, loads its frames, runs its scripts and
     * raises the callbacks that end a navigation when asked to.
     */
    void show(String url, String html, boolean navigation, boolean notify) {
        dom = new Dom(this);
        page = new Page(this, null, url, Jsoup.parse(html, url));
        if (!notify) {
            return;
        }
        callback(OnProgressMessage.class, "progress", 100, "progressMax", 100);
        if (navigation) {
            callback(OnNavigateCompleteMessage.class, "url", url);
        }
        for (Element frame : page.document.select("frame[src], iframe[src]")) {
            Page framePage = loadFrame(frame, frame.absUrl("src"), null, null);
            callback(OnDocumentCompleteMessage.class, "entire", false, "url", framePage.url);
        }
        page.runScripts();
        callback(OnTextChangedMessage.class, "text", page.document.title(), "textType", 0);
        callback(OnCommandStateChangedMessage.class, "command", 1, "value", historyIndex < history.size() - 1);
        callback(OnCommandStateChangedMessage.class, "command", 2, "value", historyIndex > 0);
        callback(OnDownloadCompletedMessage.class);
        callback(OnDocumentCompleteMessage.class, "entire", true, "url", url);
    }

    private Page loadFrame(Element frame, String url, byte[] postData, String headers) {
        Loader.Response response = loader.load(url, postData, headers, page);
        String html = response == null ? BLANK : response.text();
        Page framePage = new Page(this, frame, url, Jsoup.parse(html, url));
        page.frames.put(frame, framePage);
        framePage.runScripts();
        return framePage;
    }

    private void go(int type) {
        if (type == GoMessage.Type.GoBack.getValue() && historyIndex > 0) {
            load(history.get(--historyIndex), null, null, null, false, true);
        } else if (type == GoMessage.Type.GoForward.getValue() && historyIndex < history.size() - 1) {
            load(history.get(++historyIndex), null, null, null, false, true);
        } else if (type == GoMessage.Type.GoHome.getValue()) {
            load(HOME, null, null, null, true, false);
        } else if (type == GoMessage.Type.GoRefresh.getValue() && historyIndex >= 0) {
            load(history.get(historyIndex), null, null, null, false, false);
        }
    }

    private void clearCache(long options) {
        if ((options & COOKIE_CACHE_ENTRY) != 0) {
            BrowserProcessStandIn.cookies.clear();
        }
        if ((options & URLHISTORY_CACHE_ENTRY) != 0) {
            for (StandInBrowser browser : BrowserProcessStandIn.browsers()) {
                browser.clearHistory();
            }
        }
        if ((options & NORMAL_CACHE_ENTRY) != 0) {
            for (StandInBrowser browser : BrowserProcessStandIn.browsers()) {
                browser.cache.clear();
            }
        }
    }

    /** Keeps the current entry alone; back and forward are off afterwards. */
    private void clearHistory() {
        if (historyIndex >= 0) {
            String current = history.get(historyIndex);
            history.clear();
            history.add(current);
            historyIndex = 0;
        }
        callback(OnCommandStateChangedMessage.class, "command", 1, "value", false);
        callback(OnCommandStateChangedMessage.class, "command", 2, "value", false);
    }

    private void download(Loader.Response response) {
        OnBeforeFileDownloadMessage answer = callback(OnBeforeFileDownloadMessage.class);
        if (Connection.<Boolean>get(answer, "result")) {
            System.out.println("Browser " + id + " download of " + response.url + " cancelled");
            return;
        }
        File file = new File(System.getProperty("java.io.tmpdir"), response.fileName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(response.body);
            System.out.println("Browser " + id + " saved " + response.url + " to " + file);
        } catch (IOException e) {
            System.out.println("Browser " + id + " failed to save " + file + ": " + e);
        }
    }

    /** A blank picture: the stand-in renders nothing. */
    private byte[] screenShot(Message request) {
        int width = Connection.get(request, "width");
        int height = Connection.get(request, "height");
        if (width <= 0 || height <= 0) {
            width = bounds.width;
            height = bounds.height;
            if (Connection.<Boolean>get(request, "includeScrolledArea")) {
                // a line of text is about 20 pixels high
                int lines = page.document.select("p, div, li, tr, h1, h2, h3, br, pre").size() + 1;
                height = Math.max(height, lines * 20);
            }
        }
        // Every pixel stays black, the default of a new TYPE_INT_RGB image, where a browser's
        // screenshot holds the rendered page.
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
