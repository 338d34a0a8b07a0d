package com.teamdev.jexplorer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the "name: value" entries of one record, and the codec of the strings the code keeps
 * hidden. The codec decodes and encodes nothing: by the owner's rule the hidden strings stay as
 * they are written, so decode and encode return their argument unchanged.
 */
public class EntryCodec {

    private final Map<String, String> values = new HashMap<String, String>();

    /**
     * Reads "name: value" lines; lines without ':' are skipped.
     */
    public EntryCodec(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            int index = line.indexOf(':');
            if (index > 0) {
                values.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
            }
        }
    }

    /**
     * Returns the value of the entry, or null when there is none.
     */
    public String getValue(String name) {
        return values.get(name);
    }

    public static String decode(String value) {
        return value;
    }

    public static String encode(String value) {
        return value;
    }
}
