/*
 * Attribute map for one node that resolves entries by name and by index, and counts them, through
 * the channel with the flag set to true. A result id of 0 means no attribute and becomes null.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMNamedNodeMap;
import com.teamdev.jexplorer.dom.DOMNode;
import com.teamdev.jexplorer.internal.ipc.Channel;
import com.teamdev.jexplorer.internal.ipc.message.GetDomAttributeValueMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetDomAttributesCountMessage;
import com.teamdev.jexplorer.internal.ipc.message.MessageUIDGenerator;

public class NamedNodeMapImpl implements DOMNamedNodeMap {

    private final int nodeId;
    private final Channel channel;

    public NamedNodeMapImpl(int nodeId, Channel channel) {
        this.nodeId = nodeId;
        this.channel = channel;
    }

    @Override
    public DOMNode getNamedItem(String name) {
        GetDomAttributeValueMessage message = channel.post(new GetDomAttributeValueMessage(MessageUIDGenerator.generate(), nodeId, true, name));
        if (message.getResult() == 0) {
            return null;
        }
        // Name lookups return an AttrImpl, so callers such as ElementImpl.getAttributeNode can
        // cast the result.
        return new AttrImpl(message.getResult(), channel);
    }

    @Override
    public DOMNode item(int index) {
        GetDomAttributeValueMessage message = channel.post(new GetDomAttributeValueMessage(MessageUIDGenerator.generate(), nodeId, true, index));
        if (message.getResult() == 0) {
            return null;
        }
        // Index lookups return a plain NodeImpl instead, so the DOMAttr cast that works for named
        // lookups does not hold here.
        return new NodeImpl(message.getResult(), channel);
    }

    @Override
    public int getLength() {
        GetDomAttributesCountMessage message = new GetDomAttributesCountMessage(MessageUIDGenerator.generate(), nodeId, true);
        // The count is fetched again on every call, so a loop over item should read it once and
        // may see changes if the node is edited in the meantime.
        return channel.post(message).getResult();
    }
}
