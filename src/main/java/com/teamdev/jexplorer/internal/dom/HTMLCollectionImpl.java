/*
 * View of a collection held on the other side of the channel. Its length and items are fetched on
 * every call using the same messages as the attribute map, but with the boolean flag set to false.
 * Returned items are plain NodeImpl wrappers.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMHTMLCollection;
import com.teamdev.jexplorer.dom.DOMNode;
import com.teamdev.jexplorer.internal.ipc.Channel;
import com.teamdev.jexplorer.internal.ipc.message.GetDomAttributeValueMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetDomAttributesCountMessage;
import com.teamdev.jexplorer.internal.ipc.message.MessageUIDGenerator;

public class HTMLCollectionImpl implements DOMHTMLCollection {

    private final Channel channel;
    private final int nodeId;

    public HTMLCollectionImpl(int nodeId, Channel channel) {
        this.channel = channel;
        this.nodeId = nodeId;
    }

    @Override
    public int getLength() {
        GetDomAttributesCountMessage message = new GetDomAttributesCountMessage(MessageUIDGenerator.generate(), nodeId, false);
        // Nothing is cached, so the length can change between calls.
        return channel.post(message).getResult();
    }

    @Override
    public DOMNode item(int index) {
        GetDomAttributeValueMessage message = channel.post(new GetDomAttributeValueMessage(MessageUIDGenerator.generate(), nodeId, false, index));
        // A result of 0 means no node, so an index out of range returns null rather than throwing.
        if (message.getResult() == 0) {
            return null;
        }
        return new NodeImpl(message.getResult(), channel);
    }

    @Override
    public DOMNode namedItem(String name) {
        GetDomAttributeValueMessage message = channel.post(new GetDomAttributeValueMessage(MessageUIDGenerator.generate(), nodeId, false, name));
        if (message.getResult() == 0) {
            return null;
        }
        // Named lookups also return a generic node rather than a more specific type.
        return new NodeImpl(message.getResult(), channel);
    }

}
