/*
 * Element node whose id, title, class name and tag name map to numeric property codes, read and
 * written through the NodeImpl string accessors. Attribute access passes the attribute name as an
 * extra argument. click sends a message without reading a reply, while the tag-name search posts a
 * request and wraps the returned ids in a node list.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMAttr;
import com.teamdev.jexplorer.dom.DOMElement;
import com.teamdev.jexplorer.dom.DOMNodeList;
import com.teamdev.jexplorer.internal.ipc.Channel;
import com.teamdev.jexplorer.internal.ipc.message.DOMElementClickMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetDomNodesMessage;
import com.teamdev.jexplorer.internal.ipc.message.MessageUIDGenerator;

public class ElementImpl extends NodeImpl implements DOMElement {

    public ElementImpl(int nodeId, Channel channel) {
        super(nodeId, channel);
    }

    @Override
    public String getId() {
        return getDomNodeString(501);
    }

    @Override
    public void setId(String id) {
        setDomNodeString(501, id);
    }

    @Override
    public String getTitle() {
        return getDomNodeString(502);
    }

    @Override
    public void setTitle(String title) {
        setDomNodeString(502, title);
    }

    @Override
    public String getClassName() {
        return getDomNodeString(505);
    }

    @Override
    public void setClassName(String className) {
        setDomNodeString(505, className);
    }

    @Override
    public void click() {
        Channel channel = getChannel();
        // Uses send rather than post, and unlike the other calls here no reply message is read.
        channel.send(new DOMElementClickMessage(MessageUIDGenerator.generate(), getNodeId()));
    }

    @Override
    public String getTagName() {
        return getDomNodeString(400);
    }

    @Override
    public String getAttribute(String name) {
        return getDomNodeString(401, name);
    }

    @Override
    public void setAttribute(String name, String value) {
        // The value comes before the name here, the reverse of the order the public method takes.
        setDomNodeString(401, value, name);
    }

    @Override
    public void removeAttribute(String name) {
        // Removal goes through the setter path with code 403, passing only the name.
        setDomNodeString(403, name);
    }

    @Override
    public DOMAttr getAttributeNode(String name) {
        // Goes through the attribute map, so a missing attribute yields null. The cast relies on
        // getNamedItem returning an attribute node, as NamedNodeMapImpl does.
        return (DOMAttr) getAttributes().getNamedItem(name);
    }

    @Override
    public DOMNodeList getElementsByTagName(String tagName) {
        Channel channel = getChannel();
        GetDomNodesMessage message = channel.post(new GetDomNodesMessage(MessageUIDGenerator.generate(), getNodeId(),
                400, tagName));
        int[] nodeIds = message.getNodeIds();
        // A null id array yields null rather than an empty list, while an empty array still yields
        // a list.
        if (nodeIds == null) {
            return null;
        }
        return new NodeListImpl(nodeIds, channel, ElementImpl.class);
    }

    @Override
    public boolean hasAttribute(String name) {
        // Only the exact reply "true" counts as present.
        return getDomNodeString(402, name).equals("true");
    }
}
