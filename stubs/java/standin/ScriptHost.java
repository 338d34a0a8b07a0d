// Stand-in of the host: part of the browser-process stand-in (see BrowserProcessStandIn).
package standin;

import com.teamdev.jexplorer.internal.ipc.message.OnJavaScriptFunctionMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnShowMessageMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnTextChangedMessage;

import org.jsoup.internal.StringUtil;

/**
 * Part of the browser-process stand-in: what a page's window asks of the browser, reached from
 * Rhino as __host.
 */
public final class ScriptHost {

    private static final String TITLE = "Message from webpage";
    // message box flags: OK with a warning icon, OK and Cancel with a question icon
    private static final int ALERT_FLAGS = 0x30;
    private static final int CONFIRM_FLAGS = 0x21;
    private static final int IDOK = 1;

    private final Page page;

    ScriptHost(Page page) {
        this.page = page;
    }

    public void alert(String text) {
        page.browser.callback(OnShowMessageMessage.class, "title", TITLE, "text", text, "flags", ALERT_FLAGS);
    }

    /** With no one to ask, the answer is no. */
    public boolean confirm(String text) {
        OnShowMessageMessage answer = page.browser.callback(OnShowMessageMessage.class,
                "title", TITLE, "text", text, "flags", CONFIRM_FLAGS);
        return Connection.<Boolean>get(answer, "handled") && Connection.<Integer>get(answer, "result") == IDOK;
    }

    public void status(String text) {
        page.browser.callback(OnTextChangedMessage.class, "text", text, "textType", 1);
    }

    public String getTitle() {
        return page.document.title();
    }

    public void setTitle(String title) {
        page.document.title(title);
    }

    public String getUrl() {
        return page.url;
    }

    /** Calls a Java function; its answer is "s:" and the text, and no answer gives null. */
    public String callJava(String name, String params) {
        OnJavaScriptFunctionMessage answer = page.browser.callback(OnJavaScriptFunctionMessage.class,
                "functionName", name, "params", params);
        String result = Connection.get(answer, "result");
        return result != null && result.startsWith("s:") ? result.substring(2) : null;
    }

    /** A relative URL is resolved against the opener's page. */
    public boolean open(String url, String features) {
        return Windows.open(page.browser, StringUtil.resolve(page.url, url), features);
    }

    public void close() {
        Windows.close(page.browser);
    }

    public void windowState(int flag, int left, int top, int width, int height) {
        Windows.state(page.browser, flag, left, top, width, height);
    }

    public void resizeTo(int width, int height) {
        Windows.resizeTo(page.browser, width, height);
    }

    public String showModalDialog(String url) {
        return Windows.showModalDialog(page.browser, page.url, url);
    }
}
