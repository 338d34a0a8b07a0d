/*
 * Exposes a DOM text node whose operations are forwarded over an IPC channel as numbered requests
 * tied to the node id; results come back as strings or as new text nodes.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMText;
import com.teamdev.jexplorer.internal.ipc.Channel;

public class TextImpl extends CharacterDataImpl implements DOMText {

    protected TextImpl(int nodeId, Channel channel) {
        super(nodeId, channel);
    }

    @Override
    public DOMText splitText(int offset) {
        // The offset travels as its decimal string, and the reply is wrapped as a TextImpl.
        return (DOMText) this.createSingleNode(500, String.valueOf(offset), TextImpl.class);
    }

    @Override
    public boolean isElementContentWhitespace() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getWholeText() {
        return getDomNodeString(501);
    }

    @Override
    public DOMText replaceWholeText(String content) {
        return (DOMText) this.createSingleNode(501, content, TextImpl.class);
    }
}
