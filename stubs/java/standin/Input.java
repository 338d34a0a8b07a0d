// Stand-in of the host: part of the browser-process stand-in (see BrowserProcessStandIn).
package standin;

import com.teamdev.jexplorer.internal.ipc.message.OnCheckKeyFilteredMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnContextMenuMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnTabFocusRequestedMessage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Part of the browser-process stand-in: the keyboard and mouse, which this host lacks. It reads
 * lines from the file or pipe that JEXPLORER_STANDIN_INPUT names, from the end it had when the
 * process started, and gives each to the newest browser:
 * <pre>
 *   key CODE [ctrl] [shift] [alt]          a key press, CODE a virtual key code
 *   rightclick X Y [SCREEN_X SCREEN_Y]     a right click at client X,Y (at screen SCREEN_X,SCREEN_Y)
 *   tab [back]                             tab focus leaving the page forward or back
 * </pre>
 * It prints what it does with each.
 */
final class Input {

    static final String VARIABLE = "JEXPLORER_STANDIN_INPUT";

    private Input() {
    }

    static void start() {
        final String name = System.getenv(VARIABLE);
        if (name == null || name.isEmpty()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    while (!new File(name).exists()) {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                try (RandomAccessFile file = new RandomAccessFile(name, "r")) {
                    file.seek(file.length());
                    while (true) {
                        String line = file.readLine();
                        if (line == null) {
                            Thread.sleep(50);
                        } else if (!line.trim().isEmpty()) {
                            dispatch(new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim());
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    System.out.println("Input " + name + " ends: " + e);
                }
            }
        }, "Stand-in input");
        thread.setDaemon(true);
        thread.start();
    }

    private static void dispatch(final String line) {
        StandInBrowser newest = null;
        for (StandInBrowser browser : BrowserProcessStandIn.browsers()) {
            if (newest == null || browser.id > newest.id) {
                newest = browser;
            }
        }
        if (newest == null) {
            System.out.println("Input '" + line + "' has no browser");
            return;
        }
        final StandInBrowser browser = newest;
        browser.connection.incoming.add(new StandInBrowser.Task() {
            void run() {
                act(browser, line.split("\\s+"));
            }
        });
    }

    private static void act(StandInBrowser browser, String[] words) {
        if (words[0].equals("key")) {
            int code = Integer.parseInt(words[1]);
            if (!browser.keyFilterCallbacks) {
                System.out.println("Key " + code + " goes to the page");
                return;
            }
            String modifiers = String.join(" ", words);
            OnCheckKeyFilteredMessage answer = browser.callback(OnCheckKeyFilteredMessage.class, "keyCode", code,
                    "isControlPressed", modifiers.contains("ctrl"), "isShiftPressed", modifiers.contains("shift"),
                    "isAltPressed", modifiers.contains("alt"), "repeatCount", 1);
            System.out.println(Connection.<Boolean>get(answer, "result")
                    ? "Key " + code + " filtered, it goes no further" : "Key " + code + " goes to the page");
        } else if (words[0].equals("rightclick")) {
            int x = Integer.parseInt(words[1]);
            int y = Integer.parseInt(words[2]);
            int screenX = words.length > 4 ? Integer.parseInt(words[3]) : x;
            int screenY = words.length > 4 ? Integer.parseInt(words[4]) : y;
            int element = browser.bounds.contains(x, y) ? browser.dom.id(browser.page.document.body()) : 0;
            OnContextMenuMessage answer = browser.callback(OnContextMenuMessage.class, "context", 0,
                    "x", screenX, "y", screenY, "elementId", element);
            System.out.println(Connection.<Boolean>get(answer, "result")
                    ? "Right click at " + x + "," + y + ": the default menu shows" : "Right click at " + x + "," + y + ": no default menu");
        } else if (words[0].equals("tab")) {
            boolean forward = words.length < 2 || !words[1].equals("back");
            OnTabFocusRequestedMessage answer = browser.callback(OnTabFocusRequestedMessage.class, "forward", forward);
            System.out.println(Connection.<Boolean>get(answer, "result")
                    ? "Tab: focus leaves the page" : "Tab: focus stays in the page");
        } else {
            System.out.println("Input '" + String.join(" ", words) + "' not understood");
        }
    }
}
