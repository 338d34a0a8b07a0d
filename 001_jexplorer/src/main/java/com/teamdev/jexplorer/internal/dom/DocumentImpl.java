package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMDocument;
import com.teamdev.jexplorer.dom.DOMElement;
import com.teamdev.jexplorer.dom.DOMNodeList;
import com.teamdev.jexplorer.dom.DOMText;
import com.teamdev.jexplorer.internal.ipc.Channel;
import com.teamdev.jexplorer.internal.ipc.message.GetDomNodesMessage;
import com.teamdev.jexplorer.internal.ipc.message.MessageUIDGenerator;

public class DocumentImpl extends NodeImpl implements DOMDocument {

    public DocumentImpl(int nodeId, Channel channel) {
        super(nodeId, channel);
    }

    @Override
    public boolean getDesignMode() {
        // Any value other than "On" reads as false. A null result throws NullPointerException.
        return getDomNodeString(206).equals("On");
    }

    @Override
    public void setDesignMode(boolean on) {
        setDomNodeString(206, on ? "On" : "Off");
    }

    @Override
    public String getTitle() {
        return getDomNodeString(200);
    }

    @Override
    public void setTitle(String title) {
        setDomNodeString(200, title);
    }

    @Override
    public String getURL() {
        return getDomNodeString(202);
    }

    @Override
    public DOMElement getBody() {
        // This uses code 200 like getTitle, but asks for a node through createSingleNode rather
        // than a string.
        return (DOMElement) createSingleNode(200, "", ElementImpl.class);
    }

    @Override
    public DOMNodeList getElementsByName(String name) {
        Channel channel = getChannel();
        GetDomNodesMessage message = channel.post(new GetDomNodesMessage(MessageUIDGenerator.generate(), getNodeId(),
                204, name));
        int[] nodeIds = message.getNodeIds();
        // A null id array gives null, not an empty list. Callers must check for it.
        if (nodeIds == null) {
            return null;
        }
        return new NodeListImpl(nodeIds, channel, ElementImpl.class);
    }

    @Override
    public DOMElement getDocumentElement() {
        return (DOMElement) createSingleNode(201, "", ElementImpl.class);
    }

    @Override
    public DOMNodeList getElementsByTagName(String tagName) {
        Channel channel = getChannel();
        // Code 205 looks up by tag. Code 204 in getElementsByName looks up by name.
        GetDomNodesMessage message = channel.post(new GetDomNodesMessage(MessageUIDGenerator.generate(), getNodeId(),
                205, tagName));
        int[] nodeIds = message.getNodeIds();
        if (nodeIds == null) {
            return null;
        }
        return new NodeListImpl(nodeIds, channel, ElementImpl.class);
    }

    @Override
    public DOMElement getElementById(String elementId) {
        return (DOMElement) createSingleNode(203, elementId, ElementImpl.class);
    }

    @Override
    public DOMText createTextNode(String data) {
        // The text is passed as the query argument. The result is wrapped as TextImpl.
        return (DOMText) createSingleNode(211, data, TextImpl.class);
    }

}
