// Stand-in of the host: part of the browser-process stand-in (see BrowserProcessStandIn).
package standin;

import com.teamdev.jexplorer.internal.ipc.message.Message;
import com.teamdev.jexplorer.internal.ipc.message.OnScriptErrorMessage;

import java.util.IdentityHashMap;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * Part of the browser-process stand-in: a loaded document, the documents of its frames, and one
 * Rhino scope whose global object is the page's window.
 */
final class Page {

    /** The window the page's scripts see; __host is a {@link ScriptHost}. */
    private static final String PRELUDE = ""
            + "var window = this, self = this, top = this;\n"
            + "function alert(text) { __host.alert(String(text)); }\n"
            + "function confirm(text) { return __host.confirm(String(text)); }\n"
            + "var __status = '';\n"
            + "Object.defineProperty(this, 'status', { get: function () { return __status; },\n"
            + "  set: function (value) { __status = String(value); __host.status(__status); } });\n"
            + "var document = {};\n"
            + "Object.defineProperty(document, 'title', { get: function () { return __host.getTitle(); },\n"
            + "  set: function (value) { __host.setTitle(String(value)); } });\n"
            + "Object.defineProperty(document, 'URL', { get: function () { return __host.getUrl(); } });\n"
            + "function __encode(args) {\n"
            + "  var out = args.length + ':';\n"
            + "  for (var i = 0; i < args.length; i++) {\n"
            + "    var a = args[i], item;\n"
            + "    if (typeof a === 'boolean') item = 'b:' + (a ? 1 : 0);\n"
            + "    else if (typeof a === 'number') item = (a % 1 === 0 && Math.abs(a) < 2147483648 ? 'i:' : 'n:') + a;\n"
            + "    else item = 's:' + String(a);\n"
            + "    out += item.length + ':' + item;\n"
            + "  }\n"
            + "  return out;\n"
            + "}\n"
            + "var external = { callJavaFunction: function (name, args) {\n"
            + "  var result = __host.callJava(String(name), __encode(args || []));\n"
            + "  return result == null ? undefined : result; } };\n"
            + "function open(url, name, features) { return __host.open(String(url), features == null ? '' : String(features)); }\n"
            + "function close() { __host.close(); }\n"
            + "function moveTo(x, y) { __host.windowState(3, x, y, 0, 0); __host.windowState(4, x, y, 0, 0); }\n"
            + "function moveBy(x, y) { __host.windowState(7, x, y, 0, 0); }\n"
            + "function resizeTo(w, h) { __host.resizeTo(w, h); }\n"
            + "function resizeBy(w, h) { __host.windowState(8, 0, 0, w, h); }\n"
            + "function showModalDialog(url) { return __host.showModalDialog(String(url)); }\n";

    final StandInBrowser browser;
    final Element frameElement;
    final String url;
    final Document document;
    final Map<Element, Page> frames = new IdentityHashMap<Element, Page>();
    private Scriptable scope;
    private boolean scriptsStopped;

    Page(StandInBrowser browser, Element frameElement, String url, Document document) {
        this.browser = browser;
        this.frameElement = frameElement;
        this.url = url;
        this.document = document;
        document.outputSettings().prettyPrint(false);
    }

    Scriptable scope() {
        if (scope == null) {
            Context context = Context.getCurrentContext();
            scope = context.initStandardObjects();
            ScriptableObject.putProperty(scope, "__host", Context.javaToJS(new ScriptHost(this), scope));
            // The window offers only what PRELUDE defines, and its document has just title and URL
            // with no elements, so a script that reaches for the page's nodes (getElementById,
            // body) gets undefined and ends in a script error, unlike in a real browser.
            context.evaluateString(scope, PRELUDE, "prelude", 1, null);
        }
        return scope;
    }

    /** Runs the page's scripts in document order, unless scripts are off or a script error stopped them. */
    void runScripts() {
        if (document.select("script").isEmpty() || !browser.scriptsAllowed(url)) {
            return;
        }
        // Every script element is evaluated as JavaScript whatever its type attribute, and only
        // after the whole document is parsed; a browser skips non-script types and runs each
        // script as the parser reaches it.
        for (Element script : document.select("script")) {
            if (scriptsStopped) {
                return;
            }
            String source = script.data();
            if (script.hasAttr("src")) {
                Loader.Response response = browser.loader.load(script.absUrl("src"), null, null, this);
                source = response != null && response.status < 400 ? response.text() : "";
            }
            evaluate(source);
        }
    }

    /** Runs a script of the page's own, such as an onclick attribute. */
    void runHandler(String source) {
        if (!scriptsStopped && browser.scriptsAllowed(url)) {
            evaluate(source);
        }
    }

    /** Runs executeScript's script and fills the reply fields with its value. */
    void execute(String source, Message reply) {
        Object value = evaluate(source);
        if (value instanceof Boolean) {
            Connection.set(reply, "isBoolean", true);
            Connection.set(reply, "booleanValue", value);
            Connection.set(reply, (Boolean) value ? "isTrue" : "isFalse", true);
        } else if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE) {
                Connection.set(reply, "isInteger", true);
                Connection.set(reply, "integerValue", (int) number);
            } else {
                Connection.set(reply, "isNumber", true);
                Connection.set(reply, "numberValue", number);
            }
        } else if (value instanceof CharSequence) {
            Connection.set(reply, "isString", true);
            Connection.set(reply, "stringValue", value.toString());
        } else if (value == null) {
            Connection.set(reply, "isNull", true);
        } else if (value instanceof Undefined) {
            Connection.set(reply, "isUndefined", true);
        } else {
            Connection.set(reply, "isObject", true);
        }
    }

    /**
     * Evaluates a script; an error raises OnScriptError, and an answer of "do not go on" stops the
     * page's remaining scripts. Returns undefined after an error.
     */
    private Object evaluate(String source) {
        try {
            return Context.getCurrentContext().evaluateString(scope(), source, url, 1, null);
        } catch (RhinoException e) {
            String text = e instanceof EvaluatorException ? ((EvaluatorException) e).details() : e.details();
            System.out.println("Script error in " + url + " line " + e.lineNumber() + ": " + text);
            OnScriptErrorMessage answer = browser.callback(OnScriptErrorMessage.class, "text", text, "url", url,
                    "line", e.lineNumber(), "code", e instanceof EvaluatorException ? 1002 : 0,
                    "character", Math.max(e.columnNumber(), 0));
            if (Connection.<Boolean>get(answer, "handled") && !Connection.<Boolean>get(answer, "result")) {
                System.out.println("Scripts of " + url + " stopped");
                scriptsStopped = true;
            }
            return Undefined.instance;
        }
    }
}
