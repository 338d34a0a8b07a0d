/*
 * Exercises the browser's script bridge: evaluating expressions from Java and reading the typed
 * result, exposing Java functions to scripts and pages, reporting script errors, routing alert and
 * confirm through a DialogHandler, and keeping page scripts from running through a security policy
 * or browser properties. Each test gets a fresh Browser from createBrowser and loses it in
 * disposeBrowser, so handlers and listeners a test installs never carry into the next one. Pages
 * are built by scriptPage and loaded with the inherited load helper before the title or script
 * state is checked.
 */
package com.teamdev.jexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JavaScriptTest extends StandInSupport {

    /**
     * Created before and disposed after every test, which is why tests can replace its handlers
     * without undoing them.
     */
    private Browser browser;

    @Before
    public void createBrowser() {
        browser = new Browser();
    }

    @After
    public void disposeBrowser() {
        // JUnit runs this even when the test failed, so no browser outlives its test.
        browser.dispose();
    }

    /** A page whose scripts record that they ran in the title. */
    private String scriptPage(String name, String... scripts) throws Exception {
        // The title starts as 'Before' so a test can tell whether any script changed it.
        StringBuilder html = new StringBuilder("<html><head><title>Before</title></head><body>");
        for (String script : scripts) {
            // Each script gets its own script element, which lets the error test check that a
            // later block still runs after an earlier one throws.
            html.append("<script>").append(script).append("</script>");
        }
        // The result of page(name, html) is what the tests hand straight to load as a URL.
        return page(name, html.append("</body></html>").toString());
    }

    @Test
    public void executeScriptReturnsEachKindOfValue() {
        assertEquals(42, browser.executeScript("6 * 7").getInteger());
        // 5 / 2 gives 2.5, so script division is not integer division; the delta 0 demands an
        // exact match.
        assertEquals(2.5, browser.executeScript("5 / 2").getNumber(), 0);
        // Non-ASCII text must survive the trip from script to Java unchanged.
        assertEquals("Grüße, 世界", browser.executeScript("'Grüße, ' + '世界'").getString());
        assertTrue(browser.executeScript("1 < 2").isTrue());
        assertTrue(browser.executeScript("1 > 2").isFalse());
        assertTrue(browser.executeScript("null").isNull());
        assertTrue(browser.executeScript("undefined").isUndefined());
        // The parentheses make the braces an object literal instead of a block.
        assertTrue(browser.executeScript("({a: 1})").isObject());
        // An empty script is refused with IllegalArgumentException rather than evaluated.
        NavigationTest.assertRejected(() -> browser.executeScript(""));
    }

    @Test
    public void registeredFunctionRunsInJavaForScriptsAndPages() throws Exception {
        // The function is reachable both by its bare name from executeScript and through
        // external.callJavaFunction from a page.
        browser.registerFunction("add", new BrowserFunction() {
            public Object invoke(Object... args) {
                return (Integer) args[0] + (Integer) args[1];
            }
        });
        // The Integer 5 comes back to Java as the string '5', not as a number.
        assertEquals("5", browser.executeScript("add(2, 3)").getString());

        // 20 + 22 = 42 is computed in Java and joined into the title, giving 'Sum 42'.
        load(browser, scriptPage("calls.html", "document.title = 'Sum ' + external.callJavaFunction('add', [20, 22]);"));
        assertEquals("Sum 42", browser.getTitle());
    }

    @Test
    public void javaFunctionResultsComeBackAsText() {
        browser.registerFunction("kind", new BrowserFunction() {
            public Object invoke(Object... args) {
                // Indexes 0 to 4 pick an Integer, a Double, a Boolean, a String and a plain
                // Object.
                List<Object> values = Arrays.<Object>asList(7, 1.5, true, "text", new Object());
                return values.get((Integer) args[0]);
            }
        });
        // Each supported type arrives as its text form, for example kind(1) gives '1.5'.
        assertEquals("7", browser.executeScript("kind(0)").getString());
        assertEquals("1.5", browser.executeScript("kind(1)").getString());
        assertEquals("true", browser.executeScript("kind(2)").getString());
        assertEquals("text", browser.executeScript("kind(3)").getString());
        // A plain Object has no script form and yields undefined.
        assertTrue(browser.executeScript("kind(4)").isUndefined());
        // Calling a name that was never registered also yields undefined instead of throwing.
        assertTrue(browser.executeScript("external.callJavaFunction('unknown', [1])").isUndefined());
    }

    @Test
    public void scriptErrorsAreReportedAndTheDialogDecidesWhetherScriptsGoOn() throws Exception {
        final BlockingQueue<ScriptErrorEvent> errors = queue();
        browser.addScriptErrorListener(new ScriptErrorListener() {
            public void errorOccured(ScriptErrorEvent event) {
                errors.add(event);
            }
        });
        String url = scriptPage("errors.html", "var a = 1;", "\n  missing();", "var b = 2;");
        load(browser, url);
        ScriptErrorEvent event = next(errors);
        assertEquals(url, event.getURL());
        assertEquals(2, event.getLine());
        assertTrue(event.getMessage().contains("missing"));
        // Before setSilent(false) no dialog is consulted and the page keeps running, so the third
        // block still defines b.
        assertEquals("number", browser.executeScript("typeof b").getString());

        final List<Integer> styles = new ArrayList<Integer>();
        // A one-cell array lets the anonymous handler read an answer the test changes between
        // loads.
        final int[] answer = {DialogHandler.IDNO};
        // With silence off the error goes to the dialog handler, whose answer decides whether
        // later scripts run.
        browser.setSilent(false);
        browser.setDialogHandler(new DialogHandler() {
            public int showDialog(String text, String title, int style) {
                styles.add(style);
                return answer[0];
            }
        });
        load(browser, url);
        // IDNO stopped scripts at the error, so the third block never declared b.
        assertEquals("undefined", browser.executeScript("typeof b").getString());

        answer[0] = DialogHandler.IDYES;
        load(browser, url);
        // IDYES lets the third block run again.
        assertEquals("number", browser.executeScript("typeof b").getString());
        // One YESNO | ICONWARNING dialog per non-silent load; the earlier silent load added none.
        assertEquals(Arrays.asList(DialogHandler.YESNO | DialogHandler.ICONWARNING, DialogHandler.YESNO | DialogHandler.ICONWARNING), styles);

        // Drops events left from the page loads so next sees only the one raised by executeScript.
        errors.clear();
        // A throwing script yields undefined in Java rather than an exception, yet still reaches
        // the listener.
        assertTrue(browser.executeScript("throw new Error('boom')").isUndefined());
        assertTrue(next(errors).getMessage().contains("boom"));
    }

    @Test
    public void alertAndConfirmAskTheDialogHandler() throws Exception {
        String url = scriptPage("dialogs.html", "alert('Hello');", "document.title = confirm('Sure?') ? 'yes' : 'no';");
        load(browser, url);
        // With no handler set, confirm answers false, so the title becomes 'no'.
        assertEquals("no", browser.getTitle());

        final List<String> shown = new ArrayList<String>();
        final int[] answer = {DialogHandler.IDOK};
        browser.setDialogHandler(new DialogHandler() {
            public int showDialog(String text, String title, int style) {
                shown.add(title + ": " + text + " " + style);
                return answer[0];
            }
        });
        load(browser, url);
        assertEquals("yes", browser.getTitle());
        // alert uses OK | ICONWARNING and confirm uses OKCANCEL | ICONQUESTION, both titled
        // 'Message from webpage'.
        assertEquals(Arrays.asList("Message from webpage: Hello " + (DialogHandler.OK | DialogHandler.ICONWARNING),
                "Message from webpage: Sure? " + (DialogHandler.OKCANCEL | DialogHandler.ICONQUESTION)), shown);

        // IDCANCEL makes confirm return false.
        answer[0] = DialogHandler.IDCANCEL;
        load(browser, url);
        assertEquals("no", browser.getTitle());
    }

    @Test
    public void securityPolicyDecidesWhetherPageScriptsRun() throws Exception {
        String url = page("policy.html", "<html><head><title>Before</title></head><body>"
                + "<p id=\"p\" onclick=\"document.title = 'Clicked'\">x</p><script>document.title = 'Ran';</script></body></html>");
        // until reads this list while the handler appends to it.
        final List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<String>();
        browser.setSecurityPolicyHandler(new SecurityPolicyHandler() {
            public boolean isActionAllowed(URLAction action, String actionUrl) {
                asked.add(action + " " + actionUrl);
                // Denying every action blocks both the inline script and the onclick handler.
                return false;
            }
        });
        load(browser, url);
        assertEquals("Before", browser.getTitle());
        // Exactly one ScriptRun question, for the page URL, per load.
        assertEquals(Arrays.asList(URLAction.ScriptRun + " " + url), asked);
        // the click's handler asks the same question
        browser.getDocument().getElementById("p").click();
        // The click's handling is not awaited, so the test polls until the second question
        // arrives.
        until(() -> asked.size() == 2);
        assertEquals("Before", browser.getTitle());

        // With no handler scripts run freely, and nothing more is added to asked.
        browser.setSecurityPolicyHandler(null);
        load(browser, url);
        assertEquals("Ran", browser.getTitle());
        assertEquals(2, asked.size());
    }

    @Test
    public void browserPropertiesTurnPageScriptsOff() throws Exception {
        // NO_SCRIPTS and DOWNLOAD_IMAGES are combined with bitwise or into one set of flags.
        browser.setBrowserProperties(new BrowserProperties(BrowserProperties.NO_SCRIPTS | BrowserProperties.DOWNLOAD_IMAGES));
        load(browser, scriptPage("off.html", "document.title = 'Ran';"));

        assertEquals("Before", browser.getTitle());
        // executeScript still works against the page and sees the title unchanged.
        assertFalse(browser.executeScript("document.title == 'Ran'").getBoolean());
    }
}
