/*
 * Checks how MessagesBufferIterator splits a byte buffer into messages. Whole messages come back
 * in order and re-serialize to the same bytes. An incomplete trailing message is held back in
 * getLeftBytes for the caller to put before the next read. Multi-byte text survives the round
 * trip.
 */
package com.teamdev.jexplorer.internal.ipc.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MessagesBufferIteratorTest {

    /**
     * Serializes each message into a buffer of exactly getSize bytes and joins them, as they would
     * arrive on a socket.
     */
    private static byte[] bytes(Message... messages) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Message message : messages) {
            byte[] buffer = new byte[message.getSize()];
            message.serialize(buffer);
            out.write(buffer, 0, buffer.length);
        }
        return out.toByteArray();
    }

    private static List<Message> readAll(MessagesBufferIterator iterator) {
        List<Message> result = new ArrayList<Message>();
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }
        return result;
    }

    @Test
    public void severalMessagesInOneBufferComeBackWhole() {
        NavigateMessage navigate = new NavigateMessage(7, 3, "http://127.0.0.1/page");
        navigate.setHeaders("X-Test: 1");
        ExecuteJavaScriptMessage script = new ExecuteJavaScriptMessage(8, 3, "1 + 1");
        GetDomNodesMessage nodes = new GetDomNodesMessage(9, 12, 105);

        List<Message> read = readAll(new MessagesBufferIterator(bytes(navigate, script, nodes)));

        assertEquals(3, read.size());
        assertEquals(MessageType.Navigate, read.get(0).getType());
        assertEquals(7, read.get(0).getUID());
        // Comparing bytes instead of fields checks every field, the header included, in one call.
        assertArrayEquals(bytes(navigate), bytes(read.get(0)));
        assertEquals("1 + 1", ((ExecuteJavaScriptMessage) read.get(1)).getJavaScript());
        assertArrayEquals(bytes(nodes), bytes(read.get(2)));
    }

    @Test
    public void messageSplitAcrossTwoReadsWaitsForItsRest() {
        byte[] all = bytes(new GetTitleMessage(1, 2, ""), new OnHelloMessage(2, "cid:1,bid:-1,type:Main"));
        // Cutting off the last 5 bytes leaves the first message whole and the second incomplete.
        int cut = all.length - 5;

        MessagesBufferIterator first = new MessagesBufferIterator(Arrays.copyOf(all, cut));
        assertEquals(1, readAll(first).size());
        byte[] left = first.getLeftBytes();

        // The held-back bytes go first, then the rest that a later read brings.
        byte[] joined = Arrays.copyOf(left, left.length + 5);
        System.arraycopy(all, cut, joined, left.length, 5);
        List<Message> rest = readAll(new MessagesBufferIterator(joined));

        assertEquals(1, rest.size());
        assertEquals("cid:1,bid:-1,type:Main", ((OnHelloMessage) rest.get(0)).getMessage());
    }

    @Test
    public void headerAloneIsNotAMessage() {
        byte[] all = bytes(new SetZoomMessage(4, 1, 150));
        // Only the first 12 bytes are kept, the same header length Connection.read reads before
        // the body, so no message can be built yet and all 12 bytes stay left over.
        MessagesBufferIterator iterator = new MessagesBufferIterator(Arrays.copyOf(all, 12));

        assertFalse(iterator.hasNext());
        assertEquals(12, iterator.getLeftBytes().length);
    }

    @Test
    public void multiByteStringsAndNullBytesSurvive() {
        String text = "Grüße, 世界 €";
        // Its post data is never set, and it must still re-serialize to identical bytes.
        NavigateMessage withoutPostData = new NavigateMessage(5, 1, "about:blank");
        ExecuteJavaScriptMessage script = new ExecuteJavaScriptMessage(6, 1, text);

        List<Message> read = readAll(new MessagesBufferIterator(bytes(withoutPostData, script)));

        assertEquals(2, read.size());
        assertArrayEquals(bytes(withoutPostData), bytes(read.get(0)));
        assertEquals(text, ((ExecuteJavaScriptMessage) read.get(1)).getJavaScript());
    }
}
