/*
 * Checks that SocketInfo.create parses the "cid:…,bid:…,type:…" text that getRepresentation
 * writes, and returns null for text it cannot read.
 */
package com.teamdev.jexplorer.internal.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SocketInfoTest {

    @Test
    public void readsWhatGetRepresentationWrites() {
        SocketInfo info = SocketInfo.create(new SocketInfo(5, ChannelType.Browser, 7).getRepresentation());

        assertEquals(5, info.getChannelId());
        assertEquals(7, info.getBrowserId());
        assertEquals(ChannelType.Browser, info.getChannelType());
    }

    @Test
    public void browserIdIsOptional() {
        // With no bid the browser id falls back to UNKNOWN_ID, and the lower-case type still reads
        // as Main.
        SocketInfo info = SocketInfo.create("cid:2,type:main");

        assertEquals(ChannelType.Main, info.getChannelType());
        assertEquals(SocketInfo.UNKNOWN_ID, info.getBrowserId());
    }

    @Test
    public void rejectsBadText() {
        // Null is expected for a type with no value, an unknown type name, a non-numeric cid and
        // empty text.
        assertNull(SocketInfo.create("cid:2,bid:3,type"));
        assertNull(SocketInfo.create("cid:2,bid:3,type:Window"));
        assertNull(SocketInfo.create("cid:x,type:Main"));
        assertNull(SocketInfo.create(""));
    }
}
