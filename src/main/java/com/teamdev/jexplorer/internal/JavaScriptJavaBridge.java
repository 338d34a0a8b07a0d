package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.BrowserFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class that implements bridge between javascript and java. Provides mechanisms
 * of function registration, execution and params decoding.
 */

public class JavaScriptJavaBridge {
    /**
     * Registering an existing name again replaces the previous function.
     */
    private final Map<String, BrowserFunction> functions = new HashMap<>();

    /**
     * Registers function.
     */
    public void registerFunction(String name, BrowserFunction func) {
        functions.put(name, func);
    }


    /**
     * Executes function and returns encoded result.
     *
     * @param functionName - name of callable function
     * @param params       - parameters string
     * @return encoded result string
     */
    public String execFunction(String functionName, String params) {
        // Stays null when no function is registered under the name, or when the result is null or
        // of another type. Every supported result is sent as text with "s:", e.g. 42 gives "s:42"
        // and true gives "s:true".
        String result = null;
        BrowserFunction func = functions.get(functionName);
        if (func != null) {
            Object[] parsedParams = parseParams(params);
            Object res = func.invoke(parsedParams);

            if (res instanceof String) {
                result = "s:" + res;
            }

            if (res instanceof Integer || res instanceof Long) {
                result = "s:" + res;
            }

            if (res instanceof Float || res instanceof Double) {
                result = "s:" + res;
            }

            if (res instanceof Boolean) {
                result = "s:" + res;
            }


        }
        return result;
    }

    /**
     * Parses encoded params.
     *
     * @param encodedParamsString parameter count and encoded parameters
     * @return array of parsed params if parsing was successful
     */
    public static Object[] parseParams(String encodedParamsString) {
        // Format is "<count>:" followed by one "<length>:<tag>:<value>" per item, with length
        // counting the tag. For example, "2:4:i:427:s:hello" gives [42, "hello"].
        String[] splParams = encodedParamsString.split(":", 2);

        // Returns null when the header has no ':'.
        if (splParams.length != 2) {
            return null;
        }

        int paramsCount = Integer.valueOf(splParams[0]);
        String encodedParams = splParams[1];

        Object[] result = new Object[paramsCount];

        // each item: [length:type:value]
        for (int i = 0; i < paramsCount; i++) {
            splParams = encodedParams.split(":", 2);
            if (splParams.length != 2) {
                return null;
            }
            int length = Integer.valueOf(splParams[0]);
            String data = splParams[1].substring(0, length);

            // Drops the length digits, their ':' and the payload, so the next item starts at index
            // 0.
            encodedParams = encodedParams.substring(splParams[0].length() + 1 + length);

            if (data.startsWith("s:")) {
                result[i] = data.substring(2);
            } else if (data.startsWith("i:")) {
                result[i] = Integer.valueOf(data.substring(2));
            } else if (data.startsWith("n:")) {
                result[i] = Double.valueOf(data.substring(2));
            } else if (data.startsWith("b:")) {
                result[i] = data.substring(2).equals("1");
            } else {
                // An item with an unknown tag becomes a null element rather than stopping the
                // parse.
                result[i] = null;
            }

        }
        return result;
    }

}
