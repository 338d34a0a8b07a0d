/*
 * Tests how an embedded Browser works with its Swing frame and its native process: resizing,
 * focus, popups, window requests from scripts, closing, HTML dialogs, keys and context menus.
 * Before each test it creates the file named by JEXPLORER_STANDIN_INPUT, wraps System.err so every
 * printed line is also queued in printed, and shows the browser in a frame. Tests send commands by
 * appending lines to that file with input, then wait with awaitPrinted for a reply line that
 * starts with a given prefix. After each test the browser and frame are disposed and System.err is
 * restored.
 */
package com.teamdev.jexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teamdev.jexplorer.dom.DOMElement;
import com.teamdev.jexplorer.event.DisposeListener;
import com.teamdev.jexplorer.event.WindowAdapter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WindowTest extends StandInSupport {

    private Browser browser;
    private JFrame frame;
    /**
     * Keeps the real stream, so every byte can still be written to it and disposeAll can put it
     * back.
     */
    private PrintStream originalErr;
    /** What the stand-in prints: the library forwards its output to System.err. */
    private final BlockingQueue<String> printed = queue();

    @Before
    public void embedBrowser() throws Exception {
        // Created before the Browser starts. Parent folders are made too, and createNewFile leaves
        // an existing file untouched.
        File input = new File(System.getenv("JEXPLORER_STANDIN_INPUT"));
        input.getParentFile().mkdirs();
        input.createNewFile();
        originalErr = System.err;
        // Every byte is passed on to the original stream. At '\n' the collected line goes to
        // printed without the newline. Bytes are cast to char one at a time, so only single-byte
        // characters arrive intact.
        System.setErr(new PrintStream(new OutputStream() {
            private final StringBuilder line = new StringBuilder();

            @Override
            public void write(int b) {
                originalErr.write(b);
                if (b == '\n') {
                    printed.add(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) b);
                }
            }
        }, true));
        browser = new Browser();
        frame = embed(browser);
    }

    @After
    public void disposeAll() throws Exception {
        // Some tests dispose the browser themselves, so it is disposed here only if still live.
        if (!browser.isDisposed()) {
            browser.dispose();
        }
        SwingUtilities.invokeAndWait(frame::dispose);
        System.setErr(originalErr);
    }

    private static void input(String line) throws IOException {
        // Opened in append mode, so earlier commands stay and each call adds exactly one line.
        try (FileOutputStream out = new FileOutputStream(System.getenv("JEXPLORER_STANDIN_INPUT"), true)) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private String awaitPrinted(String prefix) throws InterruptedException {
        // Lines without the prefix are consumed and dropped; a missing line fails after next's
        // 20-second limit.
        for (String line = next(printed); ; line = next(printed)) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
    }

    @Test
    public void embeddedBrowserFollowsItsCanvas() throws Exception {
        // Widens the frame from 400 to 500. The wait ends once the browser is wider than 400 and
        // its screenshot has the same width, and then the heights must match too.
        SwingUtilities.invokeAndWait(() -> frame.setSize(500, 400));
        until(() -> browser.getScreenShot(false).getWidth(null) == browser.getWidth() && browser.getWidth() > 400);
        assertEquals(browser.getHeight(), browser.getScreenShot(false).getHeight(null));

        // Taking the browser out of its frame makes the process print a line starting "Browser ",
        // while the location stays about:blank. After it is added back, the screenshot must match
        // the size again.
        SwingUtilities.invokeAndWait(() -> frame.remove(browser));
        awaitPrinted("Browser " );
        assertEquals("about:blank", browser.getLocationURL());
        SwingUtilities.invokeAndWait(() -> {
            frame.add(browser);
            frame.validate();
        });
        until(() -> browser.getScreenShot(false).getWidth(null) == browser.getWidth() && browser.getWidth() > 0);
    }

    @Test
    public void focusMovedInByTraversalReachesTheProcessAndShowsInAwt() throws Exception {
        // what Browser records: the window's most recent focus owner, kept by KeyboardFocusManager
        final Method mostRecent = KeyboardFocusManager.class.getDeclaredMethod("getMostRecentFocusOwner", Window.class);
        // getMostRecentFocusOwner is a private static method of KeyboardFocusManager, so it is
        // called by reflection with null as the target.
        mostRecent.setAccessible(true);
        final JButton button = new JButton("Elsewhere");
        SwingUtilities.invokeAndWait(() -> {
            frame.add(button, BorderLayout.SOUTH);
            frame.validate();
            button.requestFocusInWindow();
        });
        // The button must own focus first, so the next step moves focus from outside the browser.
        until(button::isFocusOwner);
        // the focus the canvas had when the frame opened was handed on before the button took it
        printed.clear();

        // transferFocus moves focus to the next component in traversal order; the test expects the
        // process to report it as "Focus goes to browser".
        SwingUtilities.invokeAndWait(button::transferFocus);
        awaitPrinted("Focus goes to browser");
        until(() -> {
            try {
                return mostRecent.invoke(null, frame) == browser;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // the process's answer is mirrored into AWT without asking the process again
        Thread.sleep(500);
        // printed still holds the lines that awaitPrinted has not yet taken; none may be a second
        // focus report.
        assertFalse(printed.stream().anyMatch(line -> line.startsWith("Focus goes to browser")));
    }

    @Test
    public void popupHandlerDecidesAboutNewWindows() throws Exception {
        final BlockingQueue<String> requested = queue();
        final String popup = serve("/popup", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            respond(exchange, 200, "text/html", "<html><head><title>Popup</title></head><body></body></html>");
        }) + "/popup";
        // A file: page whose script calls open() on the popup URL as soon as it loads.
        String opener = page("opener.html", "<html><body><script>open('" + popup + "');</script></body></html>");

        // A handler returning null means no container, and the process reports the popup as
        // cancelled.
        browser.setPopupHandler(() -> null);
        load(browser, opener);
        awaitPrinted("Popup " + popup + " cancelled");

        // With an IEPopupContainer, the popup URL is requested from the server and opens in the
        // process's own window.
        browser.setPopupHandler(() -> new IEPopupContainer());
        load(browser, opener);
        assertEquals("/popup", next(requested));
        awaitPrinted("Popup " + popup + " opened in a window of the stand-in's own");

        final BlockingQueue<Browser> children = queue();
        // A container lambda receives the child Browser. navigate with target "_blank" goes
        // through it, and disposing the child leaves the opener's location unchanged.
        browser.setPopupHandler(() -> child -> children.add(child));
        browser.navigate(popup, "_blank", null);
        Browser child = next(children);
        until(() -> "Popup".equals(child.getTitle()));
        assertEquals(popup, child.getLocationURL());
        child.dispose();
        assertEquals(opener, browser.getLocationURL());
    }

    @Test
    public void defaultPopupHandlerShowsTheChildInItsOwnFrame() throws Exception {
        String popup = page("popup.html", "<html><head><title>Popup</title></head><body></body></html>");
        final BlockingQueue<Browser> disposed = queue();
        load(browser, page("opener.html", "<html><body><a id=\"link\" href=\"popup.html\" target=\"_blank\">open</a></body></html>"));
        // Clicking a target="_blank" link with no popup handler set uses the default handler.
        browser.getDocument().getElementById("link").click();

        awaitPrinted("Popup " + popup + " opened in child browser");
        final Window[] popupFrame = new Window[1];
        // Looks for a showing JFrame, other than the test's frame, whose content pane holds
        // exactly one Browser.
        until(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JFrame && window != frame && window.isShowing()
                        && ((JFrame) window).getContentPane().getComponentCount() == 1
                        && ((JFrame) window).getContentPane().getComponent(0) instanceof Browser) {
                    popupFrame[0] = window;
                }
            }
            return popupFrame[0] != null;
        });
        Browser child = (Browser) ((JFrame) popupFrame[0]).getContentPane().getComponent(0);
        until(() -> "Popup".equals(child.getTitle()));
        // the frame follows the page's window requests. Each request here is one change of the
        // frame's bounds: X11 applies a change later, and may report the one before it meanwhile
        final Rectangle start = popupFrame[0].getBounds();
        child.executeScript("moveBy(10, 20)");
        // The expected bounds add up both steps: the location is start plus (10, 20), and the size
        // is start minus (500, 400).
        until(() -> popupFrame[0].getLocation().equals(new Point(start.x + 10, start.y + 20)));
        child.executeScript("resizeBy(-500, -400)");
        until(() -> popupFrame[0].getBounds().equals(new Rectangle(start.x + 10, start.y + 20, start.width - 500, start.height - 400)));
        child.addDisposeListener(disposed::add);

        // Sends WINDOW_CLOSING on the event thread, as the close button would. The dispose
        // listener must receive the child, and the frame must stop being displayable.
        SwingUtilities.invokeAndWait(() -> popupFrame[0].dispatchEvent(
                new java.awt.event.WindowEvent(popupFrame[0], java.awt.event.WindowEvent.WINDOW_CLOSING)));
        assertEquals(child, next(disposed));
        until(() -> !popupFrame[0].isDisplayable());
        assertTrue(browser.getLocationURL().endsWith("opener.html"));
    }

    @Test
    public void pageWindowRequestsReachTheWindowListeners() throws Exception {
        final BlockingQueue<String> requests = queue();
        final WindowAdapter listener = new WindowAdapter() {
            @Override
            public void onSetLeft(int left) {
                requests.add("left " + left);
            }

            @Override
            public void onSetTop(int top) {
                requests.add("top " + top);
            }

            @Override
            public void onSetWidth(int width) {
                requests.add("width " + width);
            }

            @Override
            public void onSetHeight(int height) {
                requests.add("height " + height);
            }

            @Override
            public void onMoveBy(int dx, int dy) {
                requests.add("moveBy " + dx + " " + dy);
            }

            @Override
            public void onSizeBy(int dw, int dh) {
                requests.add("sizeBy " + dw + " " + dh);
            }

            @Override
            public void onResizable(boolean resizable) {
                requests.add("resizable " + resizable);
            }

            @Override
            public void onFullScreen(boolean fullScreen) {
                requests.add("fullScreen " + fullScreen);
            }
        };
        browser.addWindowListener(listener);
        // Halving the requested size means resizeTo(600, 400) reaches the listener as width 300
        // and height 200. resizeBy arrives unchanged as "sizeBy -5 6", moveTo arrives as left then
        // top, and moveBy arrives as a single event.
        browser.setEventsHandler(new DefaultEventsHandler() {
            @Override
            public Dimension clientAreaSizeRequested(Dimension size) {
                return new Dimension(size.width / 2, size.height / 2);
            }
        });
        browser.executeScript("moveTo(10, 20); moveBy(3, 4); resizeTo(600, 400); resizeBy(-5, 6)");

        assertEquals("left 10", next(requests));
        assertEquals("top 20", next(requests));
        assertEquals("moveBy 3 4", next(requests));
        assertEquals("width 300", next(requests));
        assertEquals("height 200", next(requests));
        assertEquals("sizeBy -5 6", next(requests));

        // window.open resolves its URL against the opener's page and gives the popup its features
        final BlockingQueue<Browser> children = queue();
        // Each child gets the same listener, so its window features land in the same requests
        // queue.
        browser.setPopupHandler(() -> child -> {
            child.addWindowListener(listener);
            children.add(child);
        });
        load(browser, page("opener.html", "<html><body></body></html>"));
        String plain = page("plain.html", "<html><head><title>Plain</title></head><body></body></html>");
        // 'plain.html' resolves against the opener's file: URL. The features give six events in
        // order; resizable=no and fullscreen=yes become "resizable false" and "fullScreen true".
        browser.executeScript("open('plain.html', 'p', 'left=1,top=2,width=300,height=200,resizable=no,fullscreen=yes')");
        Browser child = next(children);
        for (String expected : new String[]{"left 1", "top 2", "width 300", "height 200", "resizable false", "fullScreen true"}) {
            assertEquals(expected, next(requests));
        }
        until(() -> plain.equals(child.getLocationURL()));
        child.dispose();
    }

    @Test
    public void windowClosingKeepsOrClosesTheBrowser() throws Exception {
        String closing = page("closing.html", "<html><head><title>Closing</title></head><body><script>close();</script></body></html>");
        // windowClosing returns this flag. While it is true, the page's close() leaves the browser
        // alive and the title still reads "Closing".
        final boolean[] keep = {true};
        browser.setEventsHandler(new DefaultEventsHandler() {
            @Override
            public boolean windowClosing(boolean child) {
                return keep[0];
            }
        });
        load(browser, closing);
        assertEquals("Closing", browser.getTitle());

        // Now false: loading the same page disposes the browser. The dispose listener gets it, and
        // the test waits until no child process of this JVM is alive.
        keep[0] = false;
        final BlockingQueue<Browser> disposed = queue();
        browser.addDisposeListener(disposed::add);
        browser.navigate(closing);
        assertEquals(browser, next(disposed));
        until(browser::isDisposed);
        until(() -> ProcessHandle.current().children().noneMatch(ProcessHandle::isAlive));
    }

    @Test
    public void htmlDialogIsClosedThroughTheListener() throws Exception {
        final BlockingQueue<HTMLDialogEvent> dialogs = queue();
        // Closing each dialog as soon as it is reported lets the script continue past
        // showModalDialog and set the title to "After".
        browser.setHTMLDialogListener(event -> {
            dialogs.add(event);
            event.getDialog().close();
        });
        load(browser, page("dialog.html", "<html><head><title>Before</title></head><body>"
                + "<script>showModalDialog('dialog-content.html'); document.title = 'After';</script></body></html>"));

        assertEquals(browser, next(dialogs).getSource());
        assertEquals("After", browser.getTitle());
    }

    @Test
    public void keysReachTheKeyFilterOnlyWhileOneIsSet() throws Exception {
        final BlockingQueue<KeyFilterEvent> keys = queue();
        // Every key is queued, but only key code 65 is consumed; the process reports it as
        // filtered and passes other keys to the page.
        browser.setKeyFilter(event -> {
            keys.add(event);
            return event.getKeyCode() == 65;
        });
        browser.getTitle();
        // The command line "key 65 ctrl" reaches the filter with Control pressed and Shift not
        // pressed.
        input("key 65 ctrl");
        KeyFilterEvent key = next(keys);
        assertEquals(65, key.getKeyCode());
        assertTrue(key.isControlPressed());
        assertFalse(key.isShiftPressed());
        assertEquals("Key 65 filtered, it goes no further", awaitPrinted("Key"));
        input("key 66");
        assertEquals("Key 66 goes to the page", awaitPrinted("Key"));

        // With the filter cleared, key 67 never reaches it. The queue holds only key 66 from
        // before, and nothing else arrives within 200 ms.
        browser.setKeyFilter(null);
        browser.getTitle();
        input("key 67");
        assertEquals("Key 67 goes to the page", awaitPrinted("Key"));
        assertEquals(66, next(keys).getKeyCode());
        assertNull(keys.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void contextMenuShowsAtThePointOrTheDefaultOne() throws Exception {
        load(browser, page("menu.html", "<html><body id=\"top\">text</body></html>"));
        final BlockingQueue<Object[]> asked = queue();
        final JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem("Item"));
        final JPopupMenu[] given = {menu};
        // The provider records the screen point, context and element, then returns whatever given
        // holds.
        browser.setContextMenuProvider((point, context, element) -> {
            asked.add(new Object[]{point, context, element});
            return given[0];
        });
        Point canvas = browser.getLocationOnScreen();

        // The command passes page coordinates 10,20 and the matching screen point. Because a menu
        // is returned, the process shows no default menu and Swing shows the menu at that screen
        // point.
        input("rightclick 10 20 " + (canvas.x + 10) + " " + (canvas.y + 20));
        Object[] first = next(asked);
        assertEquals(new Point(canvas.x + 10, canvas.y + 20), first[0]);
        assertEquals(ContextMenuContext.DEFAULT, first[1]);
        assertEquals("top", ((DOMElement) first[2]).getId());
        assertEquals("Right click at 10,20: no default menu", awaitPrinted("Right click"));
        until(menu::isShowing);
        Point shown = menu.getLocationOnScreen();
        assertEquals(new Point(canvas.x + 10, canvas.y + 20), shown);
        SwingUtilities.invokeAndWait(() -> menu.setVisible(false));

        // With null returned, the default menu shows. At 5000,5000 there is no element, so the
        // provider gets null.
        given[0] = null;
        input("rightclick 5000 5000");
        assertNull(next(asked)[2]);
        assertEquals("Right click at 5000,5000: the default menu shows", awaitPrinted("Right click"));
    }

    @Test
    public void tabFocusStaysInThePage() throws Exception {
        browser.getTitle();
        // A tab command must leave focus inside the page, as the process reports.
        input("tab");
        assertEquals("Tab: focus stays in the page", awaitPrinted("Tab"));
    }
}
