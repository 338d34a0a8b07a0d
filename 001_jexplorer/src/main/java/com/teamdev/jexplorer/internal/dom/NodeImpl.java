package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMDocument;
import com.teamdev.jexplorer.dom.DOMEventListener;
import com.teamdev.jexplorer.dom.DOMNamedNodeMap;
import com.teamdev.jexplorer.dom.DOMNode;
import com.teamdev.jexplorer.dom.DOMNodeList;
import com.teamdev.jexplorer.dom.DOMNodeType;
import com.teamdev.jexplorer.internal.ipc.Channel;
import com.teamdev.jexplorer.internal.ipc.message.AttachDomEventMessage;
import com.teamdev.jexplorer.internal.ipc.message.ExecDomOperationMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetDomAttributesMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetDomNodeStringMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetDomNodesMessage;
import com.teamdev.jexplorer.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jexplorer.internal.ipc.message.SetDomNodeStringMessage;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Proxy for one DOM node that lives on the other side of the channel. Only the numeric node id is
 * kept locally, so every getter and mutator is a round trip over the channel.
 */
public class NodeImpl implements DOMNode {
    private final int nodeId;
    private final Channel channel;

    /**
     * Ids come from this counter and key eventListeners. The id, not the listener object, travels
     * in AttachDomEventMessage and comes back in handleDOMEvent.
     */
    private static int listenerCounter = 0;
    private static HashMap<Integer, DOMEventListener> eventListeners = new HashMap<Integer, DOMEventListener>();

    /**
     * Receives the id that addEventListener sent out. An id with no registered listener is
     * ignored.
     */
    public static void handleDOMEvent(int listenerId, EventImpl event) {
        DOMEventListener l = eventListeners.get(listenerId);
        if (l != null) {
            l.handleEvent(event);
        }
    }

    public NodeImpl(int nodeId, Channel channel) {
        this.nodeId = nodeId;
        this.channel = channel;
    }

    protected int getNodeId() {
        return nodeId;
    }

    protected Channel getChannel() {
        return channel;
    }

    protected String getDomNodeString(int property) {
        return getDomNodeString(property, "");
    }

    /**
     * Blocks on post until the reply arrives. The property is a numeric code read by the other
     * side, and the argument defaults to "" when unused.
     */
    protected String getDomNodeString(int property, String argument) {
        String uid = MessageUIDGenerator.generate();
        GetDomNodeStringMessage msg = channel.post(new GetDomNodeStringMessage(uid, nodeId, property, argument));

        return msg.getValue();
    }

    protected void setDomNodeString(int property, String value) {
        setDomNodeString(property, value, "");
    }

    /**
     * Uses send instead of post, so the call does not wait for a reply.
     */
    protected void setDomNodeString(int property, String value, String argument) {
        String uid = MessageUIDGenerator.generate();
        channel.send(new SetDomNodeStringMessage(uid, nodeId, property, value, argument));
    }

    /**
     * Wraps the result only when exactly one id comes back; none or several give null. With a null
     * nodeType, type code 1 gives ElementImpl, 3 gives TextImpl and any other code a plain
     * NodeImpl. Otherwise nodeType must declare an (int, Channel) constructor.
     */
    protected DOMNode createSingleNode(int property, String argument, Class nodeType) {
        String uid = MessageUIDGenerator.generate();

        GetDomNodesMessage msg = channel.post(new GetDomNodesMessage(uid, nodeId, property, argument));
        int nodes[] = msg.getNodeIds();
        int types[] = msg.getTypes();

        if (nodes != null && nodes.length == 1) {
            try {
                if (nodeType == null) {
                    switch (types[0]) {
                        case 1:
                            return new ElementImpl(nodes[0], channel);
                        case 3:
                            return new TextImpl(nodes[0], channel);
                        default:
                            return new NodeImpl(nodes[0], channel);
                    }


                } else {
                    // getDeclaredConstructor also finds TextImpl's protected constructor, which is
                    // callable here because both classes share a package.
                    Constructor c = nodeType.getDeclaredConstructor(int.class, Channel.class);
                    return (DOMNode) c.newInstance(nodes[0], channel);
                }

            } catch (Exception e) {
            }
        }

        return null;
    }

    protected DOMNode createSingleNode(int property) {
        return createSingleNode(property, "", null);
    }

    @Override
    public void addEventListener(String eventType, DOMEventListener listener) {
        // Pre-increment makes the first listener id 1.
        final Integer listenerId = ++listenerCounter;
        // Registered before the attach message goes out, so an event arriving right after it can
        // already be resolved.
        eventListeners.put(listenerId, listener);

        String uid = MessageUIDGenerator.generate();
        channel.send(new AttachDomEventMessage(uid, nodeId, listenerId, true, eventType));
    }

    @Override
    public void removeEventListener(String eventType, DOMEventListener listener) {
        String uid = MessageUIDGenerator.generate();
        channel.send(new AttachDomEventMessage(uid, nodeId, 0, false, new String()));
    }

    @Override
    public String getNodeName() {
        return getDomNodeString(100);
    }

    @Override
    public String getNodeValue() {
        return getDomNodeString(101);
    }

    @Override
    public void setNodeValue(String nodeValue) {
        setDomNodeString(101, nodeValue);
    }

    @Override
    public DOMNodeType getNodeType() {
        // The reply is the numeric node type as text and is parsed to a short. A non-numeric reply
        // throws NumberFormatException.
        return DOMNodeType.valueOf(Short.valueOf(getDomNodeString(102)));
    }

    @Override
    public DOMNode getParentNode() {
        // Codes sent through createSingleNode mean something different from the same numbers in
        // getDomNodeString. For example, 100 is the parent here but the node name in getNodeName.
        return createSingleNode(100);
    }

    @Override
    public DOMNodeList getChildNodes() {
        String uid = MessageUIDGenerator.generate();
        GetDomNodesMessage msg = channel.post(new GetDomNodesMessage(uid, nodeId, 105));
        int nodes[] = msg.getNodeIds();
        int types[] = msg.getTypes();

        // A null id array yields null, while an empty array yields an empty list.
        if (nodes == null) {
            return null;
        }

        return new NodeListImpl(nodes, channel, types);
    }

    @Override
    public DOMNode getFirstChild() {
        return createSingleNode(101);
    }

    @Override
    public DOMNode getLastChild() {
        return createSingleNode(102);
    }

    @Override
    public DOMNode getPreviousSibling() {
        return createSingleNode(103);
    }

    @Override
    public DOMNode getNextSibling() {
        return createSingleNode(104);
    }

    @Override
    public DOMNamedNodeMap getAttributes() {
        String uid = MessageUIDGenerator.generate();
        GetDomAttributesMessage msg = channel.post(new GetDomAttributesMessage(uid, nodeId));

        // 0 means the node has no attribute map. Any other value is the handle passed to
        // NamedNodeMapImpl.
        if (msg.getResult() == 0) {
            return null;
        }

        return new NamedNodeMapImpl(msg.getResult(), channel);
    }

    @Override
    public DOMDocument getDocument() {
        String uid = MessageUIDGenerator.generate();
        GetDomNodesMessage msg = channel.post(new GetDomNodesMessage(uid, nodeId, 106));
        int nodes[] = msg.getNodeIds();

        if (nodes != null && nodes.length == 1) {
            return new DocumentImpl(nodes[0], channel);
        }

        return null;
    }

    @Override
    public DOMNode insertBefore(DOMNode newChild, DOMNode refChild) {
        // Only this package's proxies carry a node id the other side can resolve. Any other
        // DOMNode gives null without sending a message.
        if (!(newChild instanceof NodeImpl)) {
            return null;
        }

        if (!(refChild instanceof NodeImpl)) {
            return null;
        }

        String uid = MessageUIDGenerator.generate();
        ExecDomOperationMessage msg = channel.post(new ExecDomOperationMessage(uid, nodeId, 100, ((NodeImpl) newChild).getNodeId(), ((NodeImpl) refChild).getNodeId()));

        // 0 means no node came back. Otherwise the id is wrapped as a plain NodeImpl whatever its
        // real node type.
        if (msg.getResult() == 0) {
            return null;
        }

        return new NodeImpl(msg.getResult(), channel);
    }

    @Override
    public DOMNode replaceChild(DOMNode newChild, DOMNode refChild) {
        if (!(newChild instanceof NodeImpl)) {
            return null;
        }

        if (!(refChild instanceof NodeImpl)) {
            return null;
        }

        String uid = MessageUIDGenerator.generate();
        ExecDomOperationMessage msg = channel.post(new ExecDomOperationMessage(uid, nodeId, 101, ((NodeImpl) newChild).getNodeId(), ((NodeImpl) refChild).getNodeId()));

        if (msg.getResult() == 0) {
            return null;
        }

        return new NodeImpl(msg.getResult(), channel);
    }

    @Override
    public DOMNode removeChild(DOMNode oldChild) {
        if (!(oldChild instanceof NodeImpl)) {
            return null;
        }

        String uid = MessageUIDGenerator.generate();
        ExecDomOperationMessage msg = channel.post(new ExecDomOperationMessage(uid, nodeId, 102, ((NodeImpl) oldChild).getNodeId()));

        if (msg.getResult() == 0) {
            return null;
        }

        return new NodeImpl(msg.getResult(), channel);
    }

    @Override
    public DOMNode appendChild(DOMNode newChild) {
        if (!(newChild instanceof NodeImpl)) {
            return null;
        }

        String uid = MessageUIDGenerator.generate();
        ExecDomOperationMessage msg = channel.post(new ExecDomOperationMessage(uid, nodeId, 103, ((NodeImpl) newChild).getNodeId()));

        if (msg.getResult() == 0) {
            return null;
        }

        return new NodeImpl(msg.getResult(), channel);
    }

    @Override
    public boolean hasChildNodes() {
        // Anything other than exactly "true" counts as false.
        return getDomNodeString(103).equals("true");
    }

    @Override
    public boolean hasAttributes() {
        return getDomNodeString(104).equals("true");
    }

    @Override
    public String getTextContent() {
        return getDomNodeString(105);
    }

    @Override
    public void setTextContent(String textContent) {
        setDomNodeString(105, textContent);
    }

    @Override
    public boolean isSameNode(DOMNode node) {
        if (!(node instanceof NodeImpl)) {
            return false;
        }

        String uid = MessageUIDGenerator.generate();
        // Codes 104 and 105 select identity versus equality checks; any nonzero result means true.
        ExecDomOperationMessage msg = channel.post(new ExecDomOperationMessage(uid, nodeId, 104, ((NodeImpl) node).getNodeId()));

        if (msg.getResult() == 0) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isEqualNode(DOMNode node) {
        if (!(node instanceof NodeImpl)) {
            return false;
        }

        String uid = MessageUIDGenerator.generate();
        ExecDomOperationMessage msg = channel.post(new ExecDomOperationMessage(uid, nodeId, 105, ((NodeImpl) node).getNodeId()));

        if (msg.getResult() == 0) {
            return false;
        }

        return true;
    }
}
