/*
 * Converts JavaScript values to and from a compact text encoding. Each entry is a type prefix
 * ("i:", "b:", "n:", "s:" or "o:") followed by a token and ';'. Strings carry their UTF-8 byte
 * length, then the text, then ';'. fromString walks the text once, skipping anything that is not a
 * known prefix. toString writes one entry per value. create maps an ExecuteJavaScriptMessage to a
 * JSValue by testing its type flags in a fixed order.
 */
package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.JSValue;
import com.teamdev.jexplorer.internal.ipc.message.ExecuteJavaScriptMessage;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * This utility class is needed for creating instances of {@link JSValue} in Java from the JavaScript objects and types.
 */

public final class JSValueParser {

    /**
     * Ends every token; readToken stops at the first occurrence.
     */
    private static final Character separator = ';';

    /**
     * Parses {@link JSValue} from the compressed string representation.
     *
     * @param data string representation.
     * @return collection of parsed JavaScript values.
     */
    public static List<JSValue> fromString(String data) {
        final List<JSValue> result = new ArrayList<>();
        final char[] buffer = data.toCharArray();
        // Each branch moves i onto the entry's closing ';', and the loop's i++ then steps past it.
        // For example, "i:42;" gives token "42", i += 4 lands on ';', and i++ moves to 5.
        for (int i = 0; i < buffer.length; i++) {
            // Trying to decode string
            final String dataSubString = data.substring(i, i + 2);
            if ("i:".equals(dataSubString)) {
                final String n = readToken(buffer, i + 2);
                result.add(JSValue.create(Integer.valueOf(n)));
                i += n.length() + 2;
            } else if ("b:".equals(dataSubString)) {
                final String n = readToken(buffer, i + 2);
                result.add(JSValue.create(Integer.valueOf(n) != 0));
                i += n.length() + 2;
            } else if ("n:".equals(dataSubString)) {
                final String n = readToken(buffer, i + 2);
                result.add(JSValue.create(Double.valueOf(n)));
                i += n.length() + 2;
            } else if ("s:".equals(dataSubString)) {
                // For strings the token is the payload length in UTF-8 bytes, not characters, so
                // the text may itself contain ';'.
                final String n = readToken(buffer, i + 2);
                // The extra 1 skips the ';' after the length. For "s:3;abc;" this gives i = 0 + 1
                // + 3 = 4, the index of 'a'.
                i += n.length() + 3;
                final Integer length = Integer.valueOf(n);
                final byte[] array = data.getBytes(Charset.forName("UTF-8"));
                final byte[] substringArray = new byte[length];
                // i counts characters; the bytes before it give the byte offset
                final int offset = data.substring(0, i).getBytes(Charset.forName("UTF-8")).length;
                System.arraycopy(array, offset, substringArray, 0, length);
                final String json = new String(substringArray, Charset.forName("UTF-8"));
                result.add(JSValue.create(json));
                // Advances by the decoded character count so that i lands on the closing ';'. For
                // "abc", 4 + 3 = 7.
                i += json.length();
            } else if ("o:".equals(dataSubString)) {
                final String n = readToken(buffer, i + 2);
                JSValue jsValue;
                if ("null".equals(n)) {
                    jsValue = JSValue.createNull();
                } else if ("object".equals(n)) {
                    jsValue = JSValue.createObject();
                } else if ("undefined".equals(n)) {
                    jsValue = JSValue.createUndefined();
                } else {
                    // Any other "o:" token is rejected rather than skipped.
                    throw new IllegalArgumentException(n);
                }
                result.add(jsValue);
                i += n.length() + 2;
            }
        }
        return result;
    }

    /**
     * Returns the characters from 'from' up to the next ';' or the end of the buffer. An immediate
     * ';' gives an empty token.
     */
    private static String readToken(char buffer[], int from) {
        final StringBuilder sb = new StringBuilder();
        for (int i = from; i < buffer.length; i++) {
            if (buffer[i] != separator) {
                sb.append(buffer[i]);
            } else {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Creates {@link JSValue} from the cached Javascript values.
     *
     * @param jsValue cached Javascript values.
     */
    public static JSValue create(ExecuteJavaScriptMessage jsValue) {
        // The order of the checks matters: the first flag that is set decides the result. A
        // message that matches no flag throws IllegalArgumentException.
        if (jsValue.isUndefined()) {
            return JSValue.createUndefined();
        }

        if (jsValue.isObject()) {
            return JSValue.createObject();
        }

        if (jsValue.isNull()) {
            return JSValue.createNull();
        }

        if (jsValue.isString()) {
            return JSValue.create(jsValue.getStringValue());
        }

        if (jsValue.isBoolean()) {
            return JSValue.create(jsValue.getBooleanValue());
        }

        if (jsValue.isNumber()) {
            return JSValue.create(jsValue.getNumberValue());
        }

        if (jsValue.isInteger()) {
            return JSValue.create(jsValue.getIntegerValue());
        }

        if (jsValue.isTrue()) {
            return JSValue.create(true);
        }

        if (jsValue.isFalse()) {
            return JSValue.create(false);
        }

        throw new IllegalArgumentException(jsValue.toString());
    }

    /**
     * Converts {@link JSValue} into its compressed string representation.
     *
     * @param value {@code JSValue} to convert.
     * @return string representation.
     */
    public static String toString(JSValue value) {
        final StringBuilder sb = new StringBuilder();
        // A value that matches none of the branches produces an empty string.
        if (value.isUndefined()) {
            sb.append("o:undefined;");
        } else if (value.isObject()) {
            sb.append("o:object;");
        } else if (value.isNull()) {
            sb.append("o:null;");
        } else if (value.isTrue()) {
            sb.append("b:1;");
        } else if (value.isFalse()) {
            sb.append("b:0;");
        } else if (value.isBoolean()) {
            sb.append(value.getBoolean() ? "b:1;" : "b:0;");
        } else if (value.isNumber()) {
            sb.append("n:").append(value.getNumber()).append(separator);
        } else if (value.isString()) {
            final String string = value.getString();
            // The prefix counts UTF-8 bytes so that fromString can copy the exact byte range back.
            // For example, a two-character string with one non-ASCII character gets a length
            // greater than 2.
            sb.append("s:").append(string.getBytes(Charset.forName("UTF-8")).length).append(separator).append(string).append(separator);
        }
        return sb.toString();
    }
}
