/*
 * Base proxy for any browser DOM node: it stores a node id and the channel to the browser process,
 * and turns each DOMNode call into a message. Reads post a request and take the reply, and writes
 * send a message without reading one. Node-returning calls wrap the returned ids in proxies chosen
 * by createSingleNode or NodeListImpl. Event listeners live in static maps shared by all nodes and
 * channels, keyed by counter-issued ids that come back through handleDOMEvent. Missing results
 * become null or false instead of exceptions.
 */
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NodeImpl implements DOMNode {
  private final int nodeId;
  private final Channel channel;

  /**
   * Holds the last listener id handed out; each addEventListener call pre-increments it, so the
   * first id is 1.
   */
  private static int listenerCounter = 0;
  /**
   * Maps a listener id to the callback that handleDOMEvent invokes; entries leave only through
   * removeEventListener.
   */
  private static HashMap<Integer, DOMEventListener> listeners
    = new HashMap<Integer, DOMEventListener>();
  /**
   * The channel, node id and event type each listener id was attached for.
   */
  private static HashMap<Integer, List<Object>> listenerTargets
    = new HashMap<Integer, List<Object>>();

  /**
   * Called with the id reported for an event; an id with no registered listener, such as one
   * already removed, is ignored.
   */
  public static void handleDOMEvent(int listenerId, EventImpl event) {
    final DOMEventListener listener = listeners.get(listenerId);
    if (listener != null)
      listener.handleEvent(event);
  }

  public NodeImpl(int nid, Channel channel) {
    this.nodeId = nid;
    this.channel = channel;
  }

  protected int getNodeId() {
    return nodeId;
  }

  protected Channel getChannel() {
    return channel;
  }

  protected String getDomNodeString(int id) {
    return getDomNodeString(id, "");
  }

  protected String getDomNodeString(int id, String argument) {
    // Each call is a separate round trip and nothing is cached, so repeated reads reflect whatever
    // the browser reports at that moment.
    return channel.post(
      new GetDomNodeStringMessage(MessageUIDGenerator.generate(), nodeId, id, argument)
    ).getValue();
  }

  protected void setDomNodeString(int id, String value) {
    setDomNodeString(id, value, "");
  }

  protected void setDomNodeString(int id, String value, String argument) {
    // Uses send, so no reply is read and the caller gets no confirmation.
    channel.send(new SetDomNodeStringMessage(MessageUIDGenerator.generate(), nodeId, id, value, argument));
  }

  /**
   * Asks the browser for nodes related to this one by request id and returns a proxy only when
   * exactly one id comes back. A non-null clazz forces the proxy type, while a null clazz picks
   * the type from the reported node type.
   */
  protected DOMNode createSingleNode(int id, String argument, Class clazz) {
    final GetDomNodesMessage response = channel.post(new GetDomNodesMessage(
      MessageUIDGenerator.generate(), nodeId, id, argument
    ));
    final int[] nodeIds = response.getNodeIds();
    final int[] types = response.getTypes();
    // A null list, zero ids and several ids all mean "no single node", so the caller gets null.
    if (nodeIds == null || nodeIds.length != 1)
      return null;
    try {
      if (clazz == null) {
        // pick the implementation from the node type reported by the browser
        switch (types[0]) {
        case ELEMENT:
          return new ElementImpl(nodeIds[0], channel);
        case TEXT:
          return new TextImpl(nodeIds[0], channel);
        // Type codes 100 and 101 select the frame proxies, the same mapping NodeListImpl uses.
        case 100:
          return new FrameImpl(nodeIds[0], channel);
        case 101:
          return new IFrameImpl(nodeIds[0], channel);
        default:
          return new NodeImpl(nodeIds[0], channel);
        }
      } else {
        // The class must declare an (int, Channel) constructor and implement DOMNode; any
        // reflection or cast failure is caught below and turns into null.
        return (DOMNode) clazz.getDeclaredConstructor(
          Integer.TYPE, Channel.class
        ).newInstance(nodeIds[0], channel);
      }
    } catch (Exception e) {
      return null;
    }
  }

  protected DOMNode createSingleNode(int id) {
    return createSingleNode(id, "", null);
  }

  public void addEventListener(String type, DOMEventListener listener) {
    final Integer listenerId = ++listenerCounter;
    listeners.put(listenerId, listener);
    // Records where the listener was attached, so removeEventListener can match the channel, node
    // id and event type and not just the callback.
    listenerTargets.put(listenerId, Arrays.<Object>asList(channel, nodeId, type));
    // The true flag asks for attachment; removeEventListener sends the same message with false.
    channel.send(new AttachDomEventMessage(MessageUIDGenerator.generate(), nodeId, listenerId.intValue(), true, type));
  }

  public void removeEventListener(String type, DOMEventListener listener) {
    final List<Object> target = Arrays.<Object>asList(channel, nodeId, type);
    // Iterates over a copy of the keys because entries are removed inside the loop. The same
    // callback registered several times on one target is detached once for every registration.
    for (Integer listenerId : new ArrayList<Integer>(listeners.keySet())) {
      // The callback is matched by identity, and the target by element-wise equals of the recorded
      // list.
      if (listeners.get(listenerId) == listener && target.equals(listenerTargets.get(listenerId))) {
        listeners.remove(listenerId);
        listenerTargets.remove(listenerId);
        channel.send(new AttachDomEventMessage(MessageUIDGenerator.generate(), nodeId, listenerId.intValue(), false, type));
      }
    }
  }

  public String getNodeName() {
    return getDomNodeString(100);
  }

  public String getNodeValue() {
    return getDomNodeString(101);
  }

  public void setNodeValue(String nodeValue) {
    setDomNodeString(101, nodeValue);
  }

  public DOMNodeType getNodeType() {
    // The reply is parsed as a short code, so a non-numeric reply throws NumberFormatException.
    return DOMNodeType.valueOf(Short.valueOf(getDomNodeString(102)).shortValue());
  }

  public DOMNode getParentNode() {
    return createSingleNode(100);
  }

  public DOMNodeList getChildNodes() {
    final GetDomNodesMessage response = channel.post(new GetDomNodesMessage(
      MessageUIDGenerator.generate(), nodeId, 105
    ));
    final int[] nodeIds = response.getNodeIds();
    final int[] types = response.getTypes();
    // A null id list gives null; the types array picks the proxy class for each entry.
    if (nodeIds == null)
      return null;
    return new NodeListImpl(nodeIds, channel, types);
  }

  public DOMNode getFirstChild() {
    return createSingleNode(101);
  }

  public DOMNode getLastChild() {
    return createSingleNode(102);
  }

  public DOMNode getPreviousSibling() {
    return createSingleNode(103);
  }

  public DOMNode getNextSibling() {
    return createSingleNode(104);
  }

  public DOMNamedNodeMap getAttributes() {
    final GetDomAttributesMessage response = channel.post(
      new GetDomAttributesMessage(MessageUIDGenerator.generate(), nodeId));
    // A result of 0 means there is no attributes object, so null is returned; any other value is
    // passed to NamedNodeMapImpl.
    if (response.getResult() == 0)
      return null;
    return new NamedNodeMapImpl(response.getResult(), channel);
  }

  public DOMDocument getDocument() {
    final int[] nodeIds = channel.post(new GetDomNodesMessage(
      MessageUIDGenerator.generate(), nodeId, 106
    )).getNodeIds();
    if (nodeIds != null && nodeIds.length == 1)
      return new DocumentImpl(nodeIds[0], channel);
    return null;
  }

  public DOMNode insertBefore(DOMNode newChild, DOMNode refChild) {
    // Only NodeImpl proxies carry a node id, so any other DOMNode, or null, returns null without
    // sending a message.
    if (!(newChild instanceof NodeImpl))
      return null;
    if (!(refChild instanceof NodeImpl))
      return null;
    final ExecDomOperationMessage message = channel.post(
      new ExecDomOperationMessage(MessageUIDGenerator.generate(), nodeId,
        100, ((NodeImpl) newChild).getNodeId(),
        ((NodeImpl) refChild).getNodeId()
      )
    );
    if (message.getResult() == 0)
      return null;
    // The returned node is wrapped as a plain NodeImpl, not the typed subclass createSingleNode
    // would choose; a result of 0 means the operation produced no node.
    return new NodeImpl(message.getResult(), channel);
  }

  public DOMNode replaceChild(DOMNode newChild, DOMNode oldChild) {
    if (!(newChild instanceof NodeImpl))
      return null;
    if (!(oldChild instanceof NodeImpl))
      return null;
    final ExecDomOperationMessage message = channel.post(
      new ExecDomOperationMessage(MessageUIDGenerator.generate(), nodeId,
        101, ((NodeImpl) newChild).getNodeId(),
        ((NodeImpl) oldChild).getNodeId()
      )
    );
    if (message.getResult() == 0)
      return null;
    return new NodeImpl(message.getResult(), channel);
  }

  public DOMNode removeChild(DOMNode oldChild) {
    if (!(oldChild instanceof NodeImpl))
      return null;
    final ExecDomOperationMessage message = channel.post(
      new ExecDomOperationMessage(MessageUIDGenerator.generate(), nodeId,
        102, ((NodeImpl) oldChild).getNodeId()
      )
    );
    if (message.getResult() == 0)
      return null;
    return new NodeImpl(message.getResult(), channel);
  }

  public DOMNode appendChild(DOMNode newChild) {
    if (!(newChild instanceof NodeImpl))
      return null;
    final ExecDomOperationMessage message = channel.post(
      new ExecDomOperationMessage(MessageUIDGenerator.generate(), nodeId,
        103, ((NodeImpl) newChild).getNodeId()
      )
    );
    if (message.getResult() == 0)
      return null;
    return new NodeImpl(message.getResult(), channel);
  }

  public boolean hasChildNodes() {
    return getDomNodeString(103).equals("true");
  }

  public boolean hasAttributes() {
    return getDomNodeString(104).equals("true");
  }

  public String getTextContent() {
    return getDomNodeString(105);
  }

  public void setTextContent(String textContent) {
    setDomNodeString(105, textContent);
  }

  public boolean isSameNode(DOMNode other) {
    // A non-proxy argument, including null, is never reported as the same node.
    if (!(other instanceof NodeImpl))
      return false;
    return channel.post(
      new ExecDomOperationMessage(MessageUIDGenerator.generate(), nodeId,
        104, ((NodeImpl) other).getNodeId()
      )
    ).getResult() != 0;
  }

  public boolean isEqualNode(DOMNode other) {
    if (!(other instanceof NodeImpl))
      return false;
    return channel
      .post(new ExecDomOperationMessage(MessageUIDGenerator.generate(), nodeId,
        105, ((NodeImpl) other).getNodeId()
      )).getResult() != 0;
  }

}
