package com.teamdev.jexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teamdev.jexplorer.internal.AWTUtils;

import java.awt.Dimension;
import java.awt.Image;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SettingsTest extends StandInSupport {

    /**
     * Two %s slots: the title first, then the body.
     */
    private static final String PAGE = "<html><head><title>%s</title></head><body>%s</body></html>";

    private Browser browser;

    @Before
    public void createBrowser() {
        browser = new Browser();
    }

    @After
    public void disposeBrowser() {
        browser.dispose();
    }

    @Test
    public void cookiesAreKeptAndSent() throws Exception {
        final BlockingQueue<String> sent = queue();
        String base = serve("/", exchange -> {
            // String.valueOf turns a missing Cookie header into the text "null", because
            // LinkedBlockingQueue rejects null elements.
            sent.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            // Every response sets server=2, so requests from the second one on also carry it.
            exchange.getResponseHeaders().add("Set-Cookie", "server=2; Path=/");
            respond(exchange, 200, "text/html", String.format(PAGE, "Cookies", ""));
        });
        browser.setCookie(base + "/", new Cookie("a", "1"));
        // The value "x=y" contains '='; the expected header below shows it is sent unchanged.
        browser.setCookies(base + "/", Arrays.asList(new Cookie("b", "x=y")));

        load(browser, base + "/first");
        // The first request carries only the two cookies set through the API. server=2 arrives in
        // this response and shows up from the next request on.
        assertEquals("a=1; b=x=y", next(sent));
        load(browser, base + "/second");
        assertEquals("a=1; b=x=y; server=2", next(sent));
        List<Cookie> cookies = browser.getCookies(base + "/");
        // Compared as sets so the order getCookies returns does not matter; the domain check below
        // reads element 0.
        assertEquals(new HashSet<Cookie>(Arrays.asList(new Cookie("a", "1"), new Cookie("b", "x=y"), new Cookie("server", "2"))),
                new HashSet<Cookie>(cookies));
        // The reported domain is the URL that was given to setCookie, base plus "/".
        assertEquals(base + "/", cookies.get(0).getDomain());

        // setCookies must refuse an empty URL and a null cookie list.
        NavigationTest.assertRejected(() -> browser.setCookies("", Collections.<Cookie>emptyList()));
        NavigationTest.assertRejected(() -> browser.setCookies(base, null));
    }

    @Test
    public void userAgentGoesOutWithRequests() throws Exception {
        final BlockingQueue<String> sent = queue();
        String url = serve("/agent", exchange -> {
            sent.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            respond(exchange, 200, "text/html", String.format(PAGE, "Agent", ""));
        }) + "/agent";
        // The default agent is read before any change; the later check shows setUserAgent leaves
        // it as it was.
        String standard = browser.getDefaultUserAgent();
        assertEquals(standard, browser.getUserAgent());

        browser.setUserAgent("Test/1.0");
        load(browser, url);
        assertEquals("Test/1.0", next(sent));
        assertEquals("Test/1.0", browser.getUserAgent());
        assertEquals(standard, browser.getDefaultUserAgent());
        // An empty agent string must be refused.
        NavigationTest.assertRejected(() -> browser.setUserAgent(""));
    }

    @Test
    public void zoomAndInternetFeaturesAreKept() {
        browser.setZoomLevel(150);
        assertEquals(150, browser.getZoomLevel());

        // TABBED_BROWSING starts disabled. Enabling it must not affect XMLHTTP, which the last
        // check still reads as disabled.
        assertFalse(browser.isInternetFeatureEnabled(InternetFeature.TABBED_BROWSING));
        browser.setInternetFeatureEnabled(InternetFeature.TABBED_BROWSING, true);
        assertTrue(browser.isInternetFeatureEnabled(InternetFeature.TABBED_BROWSING));
        assertFalse(browser.isInternetFeatureEnabled(InternetFeature.XMLHTTP));
    }

    @Test
    public void proxySettingsReadBack() {
        ProxyConfiguration configuration = new ProxyConfiguration();
        configuration.setConnectionType(ConnectionType.AUTO_DETECT);
        // Proxies are stored per ServerType, so the HTTP and SOCKS addresses read back separately.
        configuration.setProxy("proxy.test:8080", ServerType.HTTP);
        configuration.setProxy("socks.test:1080", ServerType.SOCKS);
        configuration.setProxyExceptions(Arrays.asList("*.internal"));
        configuration.setIgnoreProxyForLocalAddresses(true);
        configuration.setAutoconfigProxyAddress("http://127.0.0.1/proxy.pac");
        browser.setProxy(configuration);

        ProxyConfiguration read = browser.getProxy();
        assertEquals(ConnectionType.AUTO_DETECT, read.getConnectionType());
        assertEquals("proxy.test:8080", read.getProxy(ServerType.HTTP));
        assertEquals("socks.test:1080", read.getProxy(ServerType.SOCKS));
        // The exceptions go in as a list and come back as a set holding the single entry.
        assertEquals(Collections.singleton("*.internal"), read.getProxyExceptions());
        assertTrue(read.isIgnoreProxyForLocalAddresses());
        assertEquals("http://127.0.0.1/proxy.pac", read.getAutoconfigProxyAddress());
    }

    @Test
    public void httpLoadsGoThroughTheProxy() throws Exception {
        final BlockingQueue<String> asked = queue();
        String proxy = serve("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            respond(exchange, 200, "text/html", String.format(PAGE, "Via proxy", ""));
        });
        ProxyConfiguration configuration = new ProxyConfiguration();
        configuration.setConnectionType(ConnectionType.PROXY);
        configuration.setProxy(proxy.substring("http://".length()), ServerType.HTTP);
        browser.setProxy(configuration);

        load(browser, "http://pages.example.test/page");
        assertEquals("http://pages.example.test/page", next(asked));
        // The title can only come from the local server, which proves the load went through the
        // proxy instead of to the named host.
        assertEquals("Via proxy", browser.getTitle());
    }

    @Test
    public void clearingOneCacheTypeLeavesTheOthers() throws Exception {
        // Counts the requests that reach the server, so each check shows whether a page came from
        // the network or from storage.
        final AtomicInteger hits = new AtomicInteger();
        String base = serve("/", exchange -> {
            hits.incrementAndGet();
            // The title is the request path, for example "/b", so getTitle tells which history
            // entry is showing.
            respond(exchange, 200, "text/html", String.format(PAGE, exchange.getRequestURI().getPath(), ""));
        });
        browser.setCookie(base + "/", new Cookie("a", "1"));
        load(browser, base + "/a");
        load(browser, base + "/b");
        Recorder recorder = new Recorder(browser);

        // After the two loads, hits is 2 and history holds /a then /b. Clearing cookies empties
        // the cookie list, but going back to /a still needs no request.
        browser.clearCache(InternetCacheEntry.COOKIE_CACHE_ENTRY);
        assertTrue(browser.getCookies(base + "/").isEmpty());
        back();
        assertEquals("history and stored pages stay", 2, hits.get());

        // Once the normal cache is cleared, going forward to /b fetches it again, so hits becomes
        // 3.
        browser.clearCache(InternetCacheEntry.NORMAL_CACHE_ENTRY);
        forward();
        assertEquals(3, hits.get());

        // take drops the events recorded so far, so await only sees events that follow the history
        // clear.
        recorder.take();
        browser.clearCache(InternetCacheEntry.URLHISTORY_CACHE_ENTRY);
        // Clearing URL history disables the back button, while the current page /b stays.
        assertEquals("back false", recorder.await("back"));
        assertEquals("/b", browser.getTitle());
    }

    private void back() {
        // Runs goBack inside invokeAndWaitLoadMainFrame, which waits for the resulting main
        // document just as load does.
        Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
            public void call(Browser value) {
                value.goBack();
            }
        });
    }

    private void forward() {
        Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
            public void call(Browser value) {
                value.goForward();
            }
        });
    }

    @Test
    public void printNotifiesItsStartAndEnd() throws Exception {
        final BlockingQueue<String> events = queue();
        // Each print call must produce one "started" then one "ended", in that order.
        browser.addPrintEventListener(new PrintEventListener() {
            public void onPrintTemplateInstantiation() {
                events.add("started");
            }

            public void onPrintTemplateTeardown() {
                events.add("ended");
            }
        });
        browser.print();
        assertEquals("started", next(events));
        assertEquals("ended", next(events));

        // The overload taking a flag, a header and a footer must notify the same pair.
        browser.print(true, "Header", "Footer");
        assertEquals("started", next(events));
        assertEquals("ended", next(events));
    }

    @Test
    public void screenShotsHaveTheAskedSize() throws Exception {
        // Reloads the current page so a completed document exists before the screenshots are
        // taken.
        load(browser, browser.getLocationURL());
        final JFrame frame = embed(browser);
        try {
            // false captures the visible area, matching the component size. true captures the
            // whole page, at least as tall. A Dimension gives exactly 120x80.
            Image visible = browser.getScreenShot(false);
            assertEquals(browser.getWidth(), visible.getWidth(null));
            assertEquals(browser.getHeight(), visible.getHeight(null));
            assertTrue(browser.getScreenShot(true).getHeight(null) >= browser.getHeight());
            Image sized = browser.getScreenShot(new Dimension(120, 80));
            assertEquals(120, sized.getWidth(null));
            assertEquals(80, sized.getHeight(null));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void browserFeaturesAreKeptInTheRegistry() {
        String emulation = "HKCU\\Software\\Microsoft\\Internet Explorer\\Main\\FeatureControl\\FEATURE_BROWSER_EMULATION";
        String gpu = "HKCU\\Software\\Microsoft\\Internet Explorer\\Main\\FeatureControl\\FEATURE_GPU_RENDERING";
        String ie = "HKLM\\SOFTWARE\\Microsoft\\Internet Explorer";

        // These calls write DWORD values for the name JExplorer32.exe under the current user's
        // FeatureControl keys. The disable calls remove them, so the later reads return null.
        BrowserFeatures.enableBrowserMode(BrowserMode.IE11);
        BrowserFeatures.enableGPURendering();
        assertEquals(Long.valueOf(11000), AWTUtils.registryGetDWORD(emulation, "JExplorer32.exe"));
        assertEquals(Long.valueOf(1), AWTUtils.registryGetDWORD(gpu, "JExplorer32.exe"));
        BrowserFeatures.disableBrowserMode();
        BrowserFeatures.disableGPURendering();
        assertNull(AWTUtils.registryGetDWORD(emulation, "JExplorer32.exe"));
        assertNull(AWTUtils.registryGetDWORD(gpu, "JExplorer32.exe"));

        // With no key, getIEVersion returns null. With Version and svcVersion set it returns
        // Version, "9.11". Once svcUpdateVersion exists it returns that instead, "11.0.9600".
        assertNull(BrowserFeatures.getIEVersion());
        AWTUtils.registrySetString(ie, "Version", "9.11");
        AWTUtils.registrySetString(ie, "svcVersion", "11");
        assertEquals("9.11", BrowserFeatures.getIEVersion());
        AWTUtils.registrySetString(ie, "svcUpdateVersion", "11.0.9600");
        assertEquals("11.0.9600", BrowserFeatures.getIEVersion());
        // Deleting the whole key removes every value written above; the last read confirms Version
        // is gone.
        AWTUtils.registryDeleteKey("HKLM\\SOFTWARE\\Microsoft", "Internet Explorer");
        assertNull(AWTUtils.registryGetString(ie, "Version"));
    }
}
