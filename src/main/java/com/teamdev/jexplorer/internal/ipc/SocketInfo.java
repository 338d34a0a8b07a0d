/*
 * Holds a channel's id, browser id and channel type, and converts them to and from a text form of
 * key:value pairs. getRepresentation writes cid, bid and type pairs. create splits text on colons
 * and commas, reads the same keys back, and returns null on malformed input instead of throwing.
 */
package com.teamdev.jexplorer.internal.ipc;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds IPC channel information.
 */
public class SocketInfo {

    /**
     * A whole number whose value is not known is represented by this value.
     */
    public static final int UNKNOWN_ID = -1;

    /**
     * Stores pattern for delimiter tokens into this representation.
     * @see #getRepresentation
     */
    private static final Pattern DELIMITER_PATTERN = Pattern.compile("[:,]+");

    private final long channelId;
    private final long browserId;
    private final ChannelType channelType;

    /**
     * The browser id becomes UNKNOWN_ID (-1) when it is not given.
     */
    public SocketInfo(long channelId, ChannelType channelType) {
        this(channelId, channelType, UNKNOWN_ID);
    }

    public SocketInfo(long channelId, ChannelType channelType, long browserId) {
        this.channelId = channelId;
        this.channelType = channelType;
        this.browserId = browserId;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getBrowserId() {
        return browserId;
    }

    /**
     * Channel 3 with browser 7 gives cid:3,bid:7,type: followed by the type's string form.
     */
    public String getRepresentation() {
        StringBuilder rep = new StringBuilder();
        rep.append("cid");
        rep.append(':');
        rep.append(channelId);
        rep.append(',');
        rep.append("bid");
        rep.append(':');
        rep.append(browserId);
        rep.append(',');
        rep.append("type");
        rep.append(':');
        rep.append(channelType);
        return rep.toString();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SocketInfo");
        sb.append("{channelId=").append(channelId);
        sb.append(", browserId=").append(browserId);
        sb.append(", channelType=").append(channelType);
        sb.append('}');
        return sb.toString();
    }

    public static SocketInfo create(String input) {
        // Null or empty input yields null.
        if (input == null || input.isEmpty()) {
            return null;
        }

        String[] tokens = DELIMITER_PATTERN.split(input);
        // Keys and values must alternate, so at least two pairs and an even token count are
        // needed. For example, cid:3 gives 2 tokens and returns null, while cid:3,bid:7 plus a
        // type pair gives 6 tokens.
        if (tokens.length < 4 || tokens.length % 2 != 0) {
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        // Even-indexed tokens are keys and the following tokens their values. A repeated key keeps
        // its last value, and unknown keys are ignored.
        for (int i = 0; i < tokens.length; i = i + 2) {
            map.put(tokens[i], tokens[i + 1]);
        }

        try {
            // Parsed as an int, so a missing cid, a non-number or a value beyond int range throws
            // NumberFormatException, which returns null.
            long channelId = Integer.valueOf(map.get("cid"));
            ChannelType channelType = ChannelType.from(map.get("type"));

            // Without a bid pair, the browser id falls back to UNKNOWN_ID.
            if (!map.containsKey("bid")) {
                return new SocketInfo(channelId, channelType);
            }
            long browserId = Integer.valueOf(map.get("bid"));

            return new SocketInfo(channelId, channelType, browserId);
        } catch (NumberFormatException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // Any other IllegalArgumentException raised while building the result also yields
            // null.
            return null;
        }
    }
}
