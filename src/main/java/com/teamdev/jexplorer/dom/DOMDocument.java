package com.teamdev.jexplorer.dom;

import java.awt.Point;

/**
 * DOM Document interface.
 */
public interface DOMDocument extends DOMEventTarget {

    /**
     * Returns whether document is in design mode or not.
     *
     * @return is in design mode
     */
    boolean getDesignMode();

    /**
     * Changes design mode for document.
     *
     * @param designMode new design mode
     */
    void setDesignMode(boolean designMode);

    /**
     * Returns title of the document.
     *
     * @return title of the document
     */
    String getTitle();

    /**
     * Changes title of the document.
     *
     * @param title new title of the document
     */
    void setTitle(String title);

    /**
     * Returns url of the document
     *
     * @return url of the document
     */
    String getURL();

    /**
     * Returns the body of the document. If no body, returns null.
     *
     * @return body, or null
     */
    DOMElement getBody();

    /**
     * Returns a NodeList of all elements with a name attribute equal to the
     * name parameter. Only elements in a document may have a name attribute,
     * other nodes will always return an empty NodeList.
     *
     * @param name The element name.
     * @return A list of matched nodes.
     */
    public DOMNodeList getElementsByName(String name);

    /**
     * A Document interface provides access to the document element child node.
     *
     * @return Document element node
     */
    DOMElement getDocumentElement();

    /**
     * Returns  a  NodeList of all elements with a tagName equal to the tagName
     * parameter in the order the elements occur in the document's tree.
     *
     * @param tagName The tag name.
     * @return Returns a NodeList of found nodes.
     */
    DOMNodeList getElementsByTagName(String tagName);

    /**
     * Returns the Element that has an ID attribute equal to elementId.
     * Returns null if no such element exists.
     *
     * @param elementID The Element identifier.
     * @return Returns the Element, or null.
     */
    DOMElement getElementById(String elementID);

    /**
     * A Document interface provides access to create text node.
     *
     * @param data The text node data.
     * @return Created text node.
     */
    DOMText createTextNode(String data);

    /**
     * Creates an element of the given tag name, not yet in the document tree.
     *
     * @param tagName The tag name.
     * @return Created element.
     */
    DOMElement createElement(String tagName);

    /**
     * Returns the element at the given point of the browser's client area.
     *
     * @param point the point at which element should be obtained.
     * @return the element, or null if there is none at the point.
     */
    DOMElement getElementAtPoint(Point point);
}
