/*
 * Declares the base of the DOM tree: name, value and type, navigation to parent, children and
 * siblings, attributes, owning document, child insertion, replacement and removal, text content,
 * and identity and equality checks. Every node is also an event target.
 */
package com.teamdev.jexplorer.dom;

public interface DOMNode extends DOMEventTarget {

    /**
     * Numeric node type codes that DOMNodeType pairs with its constants.
     */
    public final static int ELEMENT = 1;
    public final static int TEXT = 3;

    String getNodeName();

    String getNodeValue();

    void setNodeValue(String nodeValue);

    DOMNodeType getNodeType();

    DOMNode getParentNode();

    DOMNodeList getChildNodes();

    DOMNode getFirstChild();

    DOMNode getLastChild();

    DOMNode getPreviousSibling();

    DOMNode getNextSibling();

    DOMNamedNodeMap getAttributes();

    DOMDocument getDocument();

    public DOMNode insertBefore(DOMNode newChild, DOMNode refChild);

    public DOMNode replaceChild(DOMNode newChild, DOMNode oldChild);

    public DOMNode removeChild(DOMNode oldChild);

    public DOMNode appendChild(DOMNode newChild);

    boolean hasChildNodes();

    boolean hasAttributes();

    String getTextContent();

    void setTextContent(String text);

    boolean isSameNode(DOMNode other);

    boolean isEqualNode(DOMNode other);
}
