// Stand-in of the host: part of the browser-process stand-in (see BrowserProcessStandIn).
package standin;

import com.teamdev.jexplorer.internal.ipc.message.CloseHtmlDialogMessage;
import com.teamdev.jexplorer.internal.ipc.message.Message;
import com.teamdev.jexplorer.internal.ipc.message.NavigateMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnChildBrowserCreatedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnClientAreaSizeRequestedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnHtmlDialogCreatedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnNewWindowMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnWindowClosingMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnWindowStateChangedMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Part of the browser-process stand-in: the windows a page asks for. Popups, closing, moving and
 * resizing, and modal HTML dialogs; there is no screen, so a window is its browser alone.
 */
final class Windows {

    private static final Set<Integer> dialogs = Collections.synchronizedSet(new HashSet<Integer>());

    private Windows() {
    }

    /**
     * Opens a popup. The library's answer decides: cancel, a window of the native side's own (no
     * Java browser: the stand-in just loads its page), or a child browser with its own channel,
     * which is given the window state that the features ("left=10,resizable=no", say) ask for.
     */
    static boolean open(StandInBrowser opener, String url, String features) {
        int childId = BrowserProcessStandIn.nextId();
        OnNewWindowMessage answer = opener.callback(OnNewWindowMessage.class, "browserId", childId);
        int action = Connection.get(answer, "result");
        if (action == OnNewWindowMessage.ACTION_CANCEL) {
            System.out.println("Popup " + url + " cancelled");
            return false;
        }
        if (action == OnNewWindowMessage.ACTION_CREATE) {
            Loader.Response response = opener.loader.load(url, null, null, null);
            System.out.println("Popup " + url + " opened in a window of the stand-in's own ("
                    + (response != null ? response.status : "stopped") + ")");
            return true;
        }
        try {
            StandInBrowser child = BrowserProcessStandIn.open(childId, opener);
            opener.callback(OnChildBrowserCreatedMessage.class, "browserId", childId, "ownChannel", 1);
            for (String feature : features == null ? new String[0] : features.split(",")) {
                String[] nameAndValue = feature.trim().toLowerCase().split("=", 2);
                String value = nameAndValue.length > 1 ? nameAndValue[1].trim() : "yes";
                boolean on = value.equals("yes") || value.equals("1");
                // window-state flags: 0 resizable, 1 full screen, 3 left, 4 top, 5 width, 6 height
                int flag = Arrays.asList("resizable", "fullscreen", "", "left", "top", "width", "height").indexOf(nameAndValue[0]);
                if (flag == 0 || flag == 1) {
                    child.callback(OnWindowStateChangedMessage.class, "flag", flag, "resizable", on, "fullScreen", on);
                } else if (flag > 2 && value.matches("-?\\d+")) {
                    int number = Integer.parseInt(value);
                    state(child, flag, number, number, number, number);
                }
            }
            child.connection.incoming.add(Connection.create(NavigateMessage.class, Connection.uid(),
                    "browserId", childId, "url", url));
            System.out.println("Popup " + url + " opened in child browser " + childId);
            return true;
        } catch (Exception e) {
            System.out.println("Popup " + url + " failed: " + e);
            return false;
        }
    }

    /** A page's window.close(): the library may keep the browser; otherwise it goes. */
    static void close(StandInBrowser browser) {
        OnWindowClosingMessage answer = browser.callback(OnWindowClosingMessage.class, "isChild", browser.opener != null);
        if (Connection.<Boolean>get(answer, "result")) {
            System.out.println("Browser " + browser.id + " kept open");
        } else {
            System.out.println("Browser " + browser.id + " closed by its page");
            browser.close();
        }
    }

    static void state(StandInBrowser browser, int flag, int left, int top, int width, int height) {
        browser.callback(OnWindowStateChangedMessage.class, "flag", flag, "left", left, "top", top,
                "width", width, "height", height);
    }

    /** Asks for the client area first; the size that comes back is the one applied. */
    static void resizeTo(StandInBrowser browser, int width, int height) {
        OnClientAreaSizeRequestedMessage answer = browser.callback(OnClientAreaSizeRequestedMessage.class,
                "sourceX", width, "sourceY", height);
        int resultWidth = Connection.get(answer, "resultX");
        int resultHeight = Connection.get(answer, "resultY");
        state(browser, 5, 0, 0, resultWidth, 0);
        state(browser, 6, 0, 0, 0, resultHeight);
    }

    /** Opens a dialog and returns once the library closes it. */
    static String showModalDialog(StandInBrowser browser, String openerUrl, String url) {
        int dialogId = BrowserProcessStandIn.nextId();
        dialogs.add(dialogId);
        System.out.println("Dialog " + dialogId + " of " + openerUrl + " shows " + url);
        browser.callback(OnHtmlDialogCreatedMessage.class, "dialogId", dialogId);
        while (dialogs.contains(dialogId)) {
            Message next = browser.next();
            if (next == null) {
                break;
            }
            browser.serve(next);
        }
        return null;
    }

    static boolean handle(StandInBrowser browser, Message message) {
        if (message instanceof CloseHtmlDialogMessage) {
            int dialogId = Connection.get(message, "dialogId");
            System.out.println("Dialog " + dialogId + " closed");
            dialogs.remove(dialogId);
            return true;
        }
        return false;
    }
}
