package com.teamdev.jexplorer;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.teamdev.jexplorer.event.NavigationListener;
import com.teamdev.jexplorer.event.StatusListener;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import standin.SupportedPlatform;

/**
 * Starts the library as a user does, against the host's stand-ins that the build put in
 * target/stubs; gives the tests pages written to a temporary folder or served on 127.0.0.1.
 */
public abstract class StandInSupport {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Rule
    public Timeout timeout = new Timeout(60, TimeUnit.SECONDS);

    /**
     * Created by the first serve call and shared by every context of that test; subclasses read it
     * to build URLs.
     */
    protected HttpServer server;

    @BeforeClass
    public static void presentHost() {
        // When the basedir property is unset, ".." is used, so target/stubs is looked up one level
        // above the working directory.
        System.setProperty("jexplorer.binaries.dir",
                new File(System.getProperty("basedir", ".."), "target/stubs").getAbsolutePath());
        SupportedPlatform.present();
        LoggerProvider.setLevel(Level.WARNING);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Writes a page to the temporary folder and returns its file: URL. */
    protected String page(String name, String html) throws IOException {
        File file = new File(temp.getRoot(), name);
        Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
        // toURI yields an absolute file: URL, which load and navigate accept directly.
        return file.toURI().toString();
    }

    /** Serves on 127.0.0.1; returns the server's base URL. */
    protected String serve(String path, HttpHandler handler) throws IOException {
        // One server per test: later calls only add a context. Registering the same path twice
        // makes HttpServer.createContext throw.
        if (server == null) {
            // Port 0 picks a free port; a backlog of 0 takes the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        server.createContext(path, handler);
        // The base URL has no path; callers append the path they registered.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    protected static void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // The exact byte count is sent first, and closing the body stream in the try block
        // completes the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Navigates and returns once the main document completed. */
    protected static void load(final Browser browser, final String url) {
        Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
            public void call(Browser value) {
                value.navigate(url);
            }
        });
    }

    /** Runs the browser's event queue dry: listeners run there after the callbacks arrive. */
    protected static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        // Waits at most 20 seconds. poll returns null on timeout, which fails the test with a
        // message before the 60-second rule would end it.
        T value = queue.poll(20, TimeUnit.SECONDS);
        assertTrue("timed out waiting for an event", value != null);
        return value;
    }

    /** Shows the browser in a visible frame and waits until the stand-in has its size. */
    protected static JFrame embed(final Browser browser) throws Exception {
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(browser);
            frame.setBounds(100, 100, 400, 300);
            frame.setVisible(true);
        });
        // A positive width is not enough: the screenshot must also match the component's width,
        // which shows the browser has taken the new size.
        until(() -> browser.getWidth() > 0 && browser.getScreenShot(false).getWidth(null) == browser.getWidth());
        return frame;
    }

    /** Waits until the condition holds. */
    protected static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Checks every 50 ms for up to 200 tries, about 10 seconds, then checks once more so the
        // assertion sees the final state.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for a condition", condition.getAsBoolean());
    }

    protected static <T> BlockingQueue<T> queue() {
        return new LinkedBlockingQueue<T>();
    }

    /** Records what the browser's navigation and status listeners get, in order. */
    protected static class Recorder implements NavigationListener, StatusListener {
        /**
         * events feeds take and queue feeds await. add fills both under the same lock, and take
         * clears both under it.
         */
        final List<String> events = new ArrayList<String>();
        final BlockingQueue<String> queue = new LinkedBlockingQueue<String>();

        Recorder(Browser browser) {
            browser.addNavigationListener(this);
            browser.addStatusListener(this);
        }

        private synchronized void add(String event) {
            events.add(event);
            queue.add(event);
        }

        synchronized List<String> take() {
            List<String> result = new ArrayList<String>(events);
            events.clear();
            queue.clear();
            return result;
        }

        /** Waits for an event that starts with the prefix and returns it. */
        String await(String prefix) throws InterruptedException {
            // Events without the prefix are consumed and dropped. For example, await("title")
            // skips "progress 1 of 2". Each wait goes through next, so a missing event fails after
            // 20 seconds.
            for (String event = next(queue); ; event = next(queue)) {
                if (event.startsWith(prefix)) {
                    return event;
                }
            }
        }

        public void downloadBegin() {
            add("downloadBegin");
        }

        public void downloadComplete() {
            add("downloadComplete");
        }

        public void frameDocumentCompleted(Browser browser, String url) {
            add("frame " + url);
        }

        public void mainDocumentCompleted(Browser browser, String url) {
            add("main " + url);
        }

        public void navigationCompleted(Browser browser, String url) {
            add("navigated " + url);
        }

        public void progressChanged(int progress, int maximum) {
            add("progress " + progress + " of " + maximum);
        }

        public void statusTextChanged(String statusText) {
            add("status " + statusText);
        }

        public void titleChanged(String title) {
            add("title " + title);
        }

        public void backButtonEnabled(boolean enabled) {
            add("back " + enabled);
        }

        public void forwardButtonEnabled(boolean enabled) {
            add("forward " + enabled);
        }

        public void privacyStateChanged(boolean blocked) {
            add("privacy " + blocked);
        }

        public void dataEncryptionLevelChanged(DataEncryptionLevel encryptionLevel) {
            add("encryption " + encryptionLevel);
        }
    }
}
