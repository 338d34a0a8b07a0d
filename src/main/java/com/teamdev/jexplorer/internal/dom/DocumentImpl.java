/*
 * Exposes a browser document as a proxy that holds only a node id and an IPC channel, so every
 * getter, setter and lookup is a round trip through the inherited NodeImpl helpers. Scalar
 * properties are string reads and writes keyed by numeric ids. Element lookups send a node request
 * and wrap the returned id or ids in ElementImpl, TextImpl or NodeListImpl proxies. A lookup that
 * yields no single node returns null.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMDocument;
import com.teamdev.jexplorer.dom.DOMElement;
import com.teamdev.jexplorer.dom.DOMNodeList;
import com.teamdev.jexplorer.dom.DOMText;
import com.teamdev.jexplorer.internal.ipc.Channel;
import com.teamdev.jexplorer.internal.ipc.message.GetDomNodesMessage;
import com.teamdev.jexplorer.internal.ipc.message.MessageUIDGenerator;

import java.awt.Point;

public class DocumentImpl extends NodeImpl implements DOMDocument {
  private static final int
    DOMSTRINGID_TITLE = 200, DOMSTRINGID_URL = 202, DOMSTRINGID_DESIGNMODE = 206;

  public DocumentImpl(int nid, Channel channel) {
    super(nid, channel);
  }

  public boolean getDesignMode() {
    // The match is case-sensitive, so any reply other than exactly "On" reads as false.
    return getDomNodeString(DOMSTRINGID_DESIGNMODE).equals("On");
  }

  public void setDesignMode(boolean designMode) {
    setDomNodeString(DOMSTRINGID_DESIGNMODE, designMode ? "On" : "Off");
  }

  public String getTitle() {
    return getDomNodeString(DOMSTRINGID_TITLE);
  }

  public void setTitle(String title) {
    setDomNodeString(DOMSTRINGID_TITLE, title);
  }

  public String getURL() {
    return getDomNodeString(DOMSTRINGID_URL);
  }

  public DOMElement getBody() {
    return (DOMElement) createSingleNode(200, "", ElementImpl.class);
  }

  public DOMNodeList getElementsByName(String elementName) {
    // Every returned id is wrapped as ElementImpl whatever its node type, unlike
    // getElementsByTagName, which uses the reported types.
    GetDomNodesMessage request = new GetDomNodesMessage(MessageUIDGenerator.generate(), getNodeId(),
      204, elementName);
    GetDomNodesMessage response = getChannel().post(request);

    final int[] nodeIds = response.getNodeIds();
    if (nodeIds == null)
      return null;
    return new NodeListImpl(nodeIds, getChannel(), ElementImpl.class);
  }

  public DOMElement getDocumentElement() {
    return (DOMElement) createSingleNode(201, "", ElementImpl.class);
  }

  public DOMNodeList getElementsByTagName(String tagName) {
    GetDomNodesMessage request = new GetDomNodesMessage(MessageUIDGenerator.generate(), getNodeId(),
      205, tagName);
    GetDomNodesMessage response = getChannel().post(request);

    final int[] nodeIds = response.getNodeIds();
    final int[] types = response.getTypes();
    // A null id list means no result and gives null, while an empty array gives an empty list.
    if (nodeIds == null)
      return null;
    return new NodeListImpl(nodeIds, getChannel(), types);
  }

  public DOMElement getElementById(String elementId) {
    return (DOMElement) createSingleNode(203, elementId, ElementImpl.class);
  }

  public DOMElement createElement(String tagName) {
    return (DOMElement) createSingleNode(202, tagName, ElementImpl.class);
  }

  public DOMText createTextNode(String data) {
    return (DOMText) createSingleNode(211, data, TextImpl.class);
  }

  /**
   * {@inheritDoc}
   *
   * @param point the point at which element should be obtained.
   * @exception IllegalArgumentException thrown if <code>point</code> is <code>null</code>.
   */
  public DOMElement getElementAtPoint(Point point) {
    if (point == null)
      throw new IllegalArgumentException("The point parameter cannot be null.");
    // The point travels as "x,y" text; for example, Point(10, 25) is sent as "10,25".
    return (DOMElement) createSingleNode(212,
      point.x + "," + point.y, ElementImpl.class);
  }

}
