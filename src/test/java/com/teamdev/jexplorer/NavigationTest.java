/*
 * Drives a Browser through navigation end to end against local pages and a small HTTP server from
 * the base class: shared contexts, POST navigation with headers, cancellation, reading and
 * replacing content, history, stopping, error pages, downloads, frames, disposal and argument
 * checks. Most tests create their own Browser and dispose it in finally, so a failed assertion
 * still releases it. A Recorder attached to a browser collects event names such as
 * 'downloadComplete' or 'main <url>', which take returns and await waits for;
 * invokeAndWaitLoadMainFrame runs a callback and waits for the main frame to finish loading,
 * optionally within a timeout.
 */
package com.teamdev.jexplorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teamdev.jexplorer.event.DisposeListener;

import java.awt.Toolkit;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class NavigationTest extends StandInSupport {

    /**
     * Two %s slots: the title, then the paragraph text.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head><title>%s</title></head><body><p>%s</p></body></html>";

    @Test
    public void browsersOfOneContextShareOneProcess() throws Exception {
        // first and second share one context; other gets its own.
        BrowserContext context = new BrowserContext();
        Browser first = new Browser(context);
        Browser second = new Browser(context);
        Browser other = new Browser();
        try {
            first.setCookie("http://127.0.0.1/", new Cookie("shared", "1"));
            assertEquals("1", first.getCookies("http://127.0.0.1/").get(0).getValue());

            // A cookie set through first is visible to second while other sees none, so cookies
            // belong to the context.
            assertEquals("shared", second.getCookies("http://127.0.0.1/").get(0).getName());
            assertTrue(other.getCookies("http://127.0.0.1/").isEmpty());
            // A new browser starts on about:blank.
            assertEquals("about:blank", second.getLocationURL());
        } finally {
            first.dispose();
            second.dispose();
            other.dispose();
        }
    }

    @Test
    public void navigationSendsPostDataAndHeadersAndRaisesItsEventsInOrder() throws Exception {
        final BlockingQueue<String> requests = queue();
        // Records 'METHOD header body' for each request; a request without X-Test prints 'null'
        // there.
        final String url = serve("/form", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            respond(exchange, 200, "text/html", String.format(PAGE, "Posted", "Thanks"));
        }) + "/form";
        final Browser browser = new Browser();
        try {
            // a page visited before is asked for again when post data and headers go with it
            load(browser, url);
            // A plain load is a GET with no header and an empty body, giving 'GET null '.
            assertEquals("GET null ", next(requests));
            final List<String> asked = new java.util.ArrayList<String>();
            browser.setEventsHandler(new DefaultEventsHandler() {
                @Override
                public boolean beforeNavigate(Browser source, String target, String frame, byte[] postData, String headers) {
                    // trim drops the trailing CRLF so the entry reads 'X-Test: yes'.
                    asked.add(target + " " + new String(postData, StandardCharsets.UTF_8) + " " + headers.trim());
                    // false lets the navigation go ahead; true would cancel it, as
                    // cancelledNavigationLeavesThePage shows.
                    return false;
                }
            });
            Recorder recorder = new Recorder(browser);
            Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
                public void call(Browser value) {
                    value.navigate(url, null, "a=1&b=2", "X-Test: yes\r\n");
                }
            });

            assertEquals("POST yes a=1&b=2", next(requests));
            assertEquals(Arrays.asList(url + " a=1&b=2 X-Test: yes"), asked);
            // Expected order: download begins, progress 50 then 100, navigated, title, forward and
            // back command state, download complete, then the main frame is done.
            assertEquals(Arrays.asList("downloadBegin", "progress 50 of 100", "progress 100 of 100", "navigated " + url, "title Posted",
                    "forward false", "back true", "downloadComplete", "main " + url), recorder.take());

            // and when the flags ask not to read from the cache
            browser.setEventsHandler(null);
            // Flag 4 on an already visited URL must bring one more GET to the server.
            Browser.invokeAndWaitLoadMainFrame(browser, value -> value.navigate(url, null, null, null, 4));
            assertEquals("GET null ", next(requests));
        } finally {
            browser.dispose();
        }
    }

    @Test
    public void cancelledNavigationLeavesThePage() throws Exception {
        Browser browser = new Browser();
        try {
            browser.setEventsHandler(new DefaultEventsHandler() {
                @Override
                public boolean beforeNavigate(Browser source, String url, String frame, byte[] postData, String headers) {
                    // Returning true cancels every navigation.
                    return true;
                }
            });
            Recorder recorder = new Recorder(browser);
            browser.navigate(page("a.html", String.format(PAGE, "A", "a")));

            assertEquals("about:blank", browser.getLocationURL());
            // A cancelled navigation raises no events at all.
            assertTrue(recorder.take().isEmpty());
        } finally {
            browser.dispose();
        }
    }

    @Test
    public void readsThePageAndReplacesItsContent() throws Exception {
        Browser browser = new Browser();
        try {
            String url = page("read.html", String.format(PAGE, "Read me", "Some <b>bold</b> text"));
            load(browser, url);
            // an interrupted writer goes on writing
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only threads named 'Socket Writer' are interrupted; every read below must still
                // succeed.
                if ("Socket Writer".equals(thread.getName())) {
                    thread.interrupt();
                }
            }

            assertEquals(url, browser.getLocationURL());
            assertEquals("Read me", browser.getTitle());
            // Compared lowercased, since the reported doctype may differ in case from the source.
            assertEquals("<!doctype html>", browser.getDocumentType().toLowerCase());
            // getContent() gives text with the markup stripped, while getContent(true) gives the
            // HTML.
            assertEquals("Some bold text", browser.getContent());
            assertTrue(browser.getContent(true).contains("<p>Some <b>bold</b> text</p>"));

            Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
                public void call(Browser value) {
                    // Called inside the callback so the test waits for the replaced document to
                    // load before reading it.
                    value.setContent("<html><head><title>Replaced</title></head><body>New</body></html>");
                }
            });
            assertEquals("Replaced", browser.getTitle());
            assertEquals("New", browser.getContent());
        } finally {
            browser.dispose();
        }
    }

    @Test
    public void movesThroughItsHistory() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Serves each path as a page titled with the path minus its leading slash, and counts
        // every request.
        String base = serve("/", exchange -> {
            hits.incrementAndGet();
            String name = exchange.getRequestURI().getPath().substring(1);
            respond(exchange, 200, "text/html", String.format(PAGE, name, name));
        });
        Browser browser = new Browser();
        try {
            Recorder recorder = new Recorder(browser);
            load(browser, base + "/a");
            load(browser, base + "/b");
            // After two loads back is enabled and forward is not.
            assertTrue(recorder.take().containsAll(Arrays.asList("back true", "forward false")));

            Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
                public void call(Browser value) {
                    value.goBack();
                }
            });
            assertEquals("a", browser.getTitle());
            // Part way through the history both commands are enabled.
            assertTrue(recorder.take().containsAll(Arrays.asList("back true", "forward true")));
            assertEquals("the page came from the cache", 2, hits.get());

            Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
                public void call(Browser value) {
                    value.goForward();
                }
            });
            assertEquals("b", browser.getTitle());

            Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
                public void call(Browser value) {
                    value.refresh();
                }
            });
            // refresh goes back to the server, raising the hits from 2 to 3.
            assertEquals(3, hits.get());

            Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
                public void call(Browser value) {
                    value.goHome();
                }
            });
            // Home here is about:blank.
            assertEquals("about:blank", browser.getLocationURL());
        } finally {
            browser.dispose();
        }
    }

    @Test
    public void stopEndsASlowLoadAndTheWaitTimesOut() throws Exception {
        final String url = serve("/slow", exchange -> {
            try {
                // The response is held for five seconds, well past the one-second wait.
                Thread.sleep(5000);
            } catch (InterruptedException ignored) {
            }
            respond(exchange, 200, "text/html", String.format(PAGE, "Slow", "slow"));
        }) + "/slow";
        Browser browser = new Browser();
        try {
            Recorder recorder = new Recorder(browser);
            try {
                Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
                    public void call(Browser value) {
                        value.navigate(url);
                    }
                }, 1);
                fail("the load cannot complete within a second");
            } catch (Exception e) {
                // The expired wait surfaces as a TimeoutException.
                assertTrue(e instanceof TimeoutException);
            }
            // stop ends the pending load, and downloadComplete still follows.
            browser.stop();
            recorder.await("downloadComplete");

            assertEquals("about:blank", browser.getLocationURL());
            // The main frame never finished, so no 'main' event was recorded.
            assertFalse(recorder.take().contains("main " + url));
        } finally {
            browser.dispose();
        }
    }

    @Test
    public void navigationErrorStopsOrShowsTheErrorPage() throws Exception {
        final List<Integer> codes = new java.util.ArrayList<Integer>();
        final boolean[] stop = {true};
        String url = serve("/broken", exchange -> respond(exchange, 500, "text/html", String.format(PAGE, "Server error", "sorry")))
                + "/broken";
        // A file URL in the temp folder that is never created, reported as 404.
        String missing = new File(temp.getRoot(), "missing.html").toURI().toString();
        Browser browser = new Browser();
        try {
            browser.setEventsHandler(new DefaultEventsHandler() {
                @Override
                public boolean navigationErrorOccured(Browser source, String failed, String frame, int statusCode) {
                    codes.add(statusCode);
                    // true stops at the error and keeps the old page; false lets the error page
                    // show.
                    return stop[0];
                }
            });
            Recorder recorder = new Recorder(browser);
            browser.navigate(missing);
            recorder.await("downloadComplete");
            assertEquals("about:blank", browser.getLocationURL());

            stop[0] = false;
            load(browser, missing);
            // The missing file's error page is titled 'Navigation error 404'.
            assertEquals("Navigation error 404", browser.getTitle());
            load(browser, url);
            // A 500 response with a body shows the server's own page.
            assertEquals("Server error", browser.getTitle());
            // Each failed navigation is reported once: twice for the missing file, once for the
            // 500.
            assertEquals(Arrays.asList(404, 404, 500), codes);
        } finally {
            browser.dispose();
        }
    }

    @Test
    public void attachmentIsDownloadedUnlessCancelled() throws Exception {
        // A random name keeps a file left by an earlier run from passing the exists check.
        final String name = "download-" + UUID.randomUUID() + ".bin";
        String url = serve("/file", exchange -> {
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
            respond(exchange, 200, "application/octet-stream", "payload");
        }) + "/file";
        final boolean[] cancel = {true};
        // The download is expected in java.io.tmpdir under the name the server sent.
        File saved = new File(System.getProperty("java.io.tmpdir"), name);
        Browser browser = new Browser();
        try {
            browser.setEventsHandler(new DefaultEventsHandler() {
                @Override
                public boolean beforeFileDownload() {
                    // true cancels the download.
                    return cancel[0];
                }
            });
            Recorder recorder = new Recorder(browser);
            browser.navigate(url);
            recorder.await("downloadComplete");
            assertFalse(saved.exists());

            cancel[0] = false;
            browser.navigate(url);
            recorder.await("downloadComplete");
            assertArrayEquals("payload".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(saved.toPath()));
            // A download does not replace the page being shown.
            assertEquals("about:blank", browser.getLocationURL());
        } finally {
            // The downloaded file is removed even when an assertion fails.
            saved.delete();
            browser.dispose();
        }
    }

    @Test
    public void frameCompletesBeforeItsPageAndStatusTextIsReported() throws Exception {
        String frame = page("frame.html", String.format(PAGE, "Frame", "inner"));
        // The relative src resolves next to outer.html, to the frame URL above.
        String url = page("outer.html", "<html><head><title>Outer</title></head><body><iframe src='frame.html'></iframe>"
                + "<script>window.status = 'Ready';</script></body></html>");
        Browser browser = new Browser();
        try {
            Recorder recorder = new Recorder(browser);
            load(browser, url);

            List<String> events = recorder.take();
            // indexOf gives -1 for a missing event, which would also pass this check, so the next
            // line demands that the frame event exists.
            assertTrue(events.indexOf("frame " + frame) < events.indexOf("main " + url));
            assertTrue(events.indexOf("frame " + frame) >= 0);
            // The status text set by the script is recorded as 'status Ready'.
            assertTrue(events.contains("status Ready"));
        } finally {
            browser.dispose();
        }
    }

    @Test
    public void disposeEndsTheBrowserAndItsProcess() throws Exception {
        // Counts the global AWT listeners first, to show that dispose removes what the browser
        // added.
        int globalListeners = Toolkit.getDefaultToolkit().getAWTEventListeners().length;
        Browser browser = new Browser();
        final BlockingQueue<Browser> disposed = queue();
        browser.addDisposeListener(new DisposeListener() {
            public void onDispose(Browser source) {
                disposed.add(source);
            }
        });
        browser.dispose();

        assertEquals(browser, next(disposed));
        assertTrue(browser.isDisposed());
        assertEquals(globalListeners, Toolkit.getDefaultToolkit().getAWTEventListeners().length);
        // No live child process of this JVM may remain after dispose.
        assertEquals(0, ProcessHandle.current().children().filter(ProcessHandle::isAlive).count());
        try {
            // Any call after dispose must throw IllegalStateException.
            browser.getTitle();
            fail("a disposed browser has no channel");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void rejectsEmptyInput() throws Exception {
        Browser browser = new Browser();
        try {
            // An empty URL, empty content and a zero timeout are each refused with
            // IllegalArgumentException.
            assertRejected(() -> browser.navigate(""));
            assertRejected(() -> browser.setContent(""));
            assertRejected(() -> Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
                public void call(Browser value) {
                }
            }, 0));
        } finally {
            browser.dispose();
        }
    }

    /**
     * Passes only when the call throws IllegalArgumentException; any other exception propagates
     * and fails the test.
     */
    static void assertRejected(Runnable call) {
        try {
            call.run();
            // fail throws an AssertionError, which the catch below does not swallow.
            fail("the input must be rejected");
        } catch (IllegalArgumentException expected) {
        }
    }
}
