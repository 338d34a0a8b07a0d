/*
 * Attribute node that reads and writes its name and value through the NodeImpl string accessors
 * using numeric property codes. It finds its owning element by posting a node-lookup message over
 * the channel.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMAttr;
import com.teamdev.jexplorer.dom.DOMElement;
import com.teamdev.jexplorer.internal.ipc.Channel;
import com.teamdev.jexplorer.internal.ipc.message.GetDomNodesMessage;
import com.teamdev.jexplorer.internal.ipc.message.MessageUIDGenerator;

public class AttrImpl extends NodeImpl implements DOMAttr {

    protected AttrImpl(int nodeId, Channel channel) {
        super(nodeId, channel);
    }

    @Override
    public String getName() {
        return getDomNodeString(300);
    }

    @Override
    public String getValue() {
        return getDomNodeString(301);
    }

    @Override
    public void setValue(String value) {
        setDomNodeString(301, value);
    }

    public DOMElement getElement() {
        // Posts a lookup with code 300 and reads the reply. Only a reply with exactly one node id
        // becomes an element, and anything else, including no ids at all, gives null.
        Channel channel = getChannel();
        GetDomNodesMessage message = channel.post(new GetDomNodesMessage(MessageUIDGenerator.generate(), getNodeId(),
                300));
        int[] nodeIds = message.getNodeIds();
        if (nodeIds == null || nodeIds.length != 1) {
            return null;
        }
        return new ElementImpl(nodeIds[0], channel);
    }
}
