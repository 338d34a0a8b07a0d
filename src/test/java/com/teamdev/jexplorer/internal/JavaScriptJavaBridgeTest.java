/*
 * Checks the text formats of the JavaScript-Java bridge. parseParams reads a count-prefixed list
 * of length-prefixed parameters. execFunction runs a registered BrowserFunction and returns its
 * result as "s:" text. JSValueParser reads tagged values, each ended by a semicolon.
 */
package com.teamdev.jexplorer.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teamdev.jexplorer.BrowserFunction;
import com.teamdev.jexplorer.JSValue;

import java.util.List;

import org.junit.Test;

public class JavaScriptJavaBridgeTest {

    @Test
    public void parsesEachParameterTag() {
        // After the count 5, each parameter is its length, a colon and that many characters, e.g.
        // 7 then "s:a:b:c", so colons inside a string do not split it; the unknown tag x yields
        // null.
        Object[] params = JavaScriptJavaBridge.parseParams("5:4:i:427:s:a:b:c5:n:2.53:b:13:x:1");

        assertArrayEquals(new Object[]{42, "a:b:c", 2.5, true, null}, params);
    }

    @Test
    public void rejectsParametersWithoutHeader() {
        // "2" has no colon after the count, and "1:4" declares one parameter but holds none.
        assertNull(JavaScriptJavaBridge.parseParams("2"));
        assertNull(JavaScriptJavaBridge.parseParams("1:4"));
    }

    @Test
    public void encodesEachSupportedResultAsText() {
        JavaScriptJavaBridge bridge = new JavaScriptJavaBridge();
        bridge.registerFunction("echo", new BrowserFunction() {
            public Object invoke(Object... args) {
                return args[0];
            }
        });

        assertEquals("s:7", bridge.execFunction("echo", "1:3:i:7"));
        assertEquals("s:1.5", bridge.execFunction("echo", "1:5:n:1.5"));
        assertEquals("s:false", bridge.execFunction("echo", "1:3:b:0"));
        assertEquals("s:hi", bridge.execFunction("echo", "1:4:s:hi"));
        // The x argument makes echo return null, and a null result comes back as null rather than
        // as text.
        assertNull(bridge.execFunction("echo", "1:3:x:1"));
        assertNull(bridge.execFunction("missing", "0:"));
    }

    @Test
    public void readsEachValueTag() {
        // The s length counts UTF-8 bytes: Grüße is 5 characters but 7 bytes, and é in the last
        // line is 2.
        List<JSValue> values = JSValueParser.fromString("i:42;b:1;n:3.5;s:7;Grüße;o:null;o:object;o:undefined;");

        assertEquals(42, values.get(0).getInteger());
        assertTrue(values.get(1).isTrue());
        assertEquals(3.5, values.get(2).getNumber(), 0);
        assertEquals("Grüße", values.get(3).getString());
        assertTrue(values.get(4).isNull());
        assertTrue(values.get(5).isObject());
        assertTrue(values.get(6).isUndefined());
        assertEquals(7, values.size());
        assertEquals("ok", JSValueParser.fromString("s:2;é;s:2;ok;").get(1).getString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsUnknownObjectValue() {
        JSValueParser.fromString("o:symbol;");
    }
}
