/*
 * Declares an element node: tag name, attributes read, set, removed or fetched as nodes by name,
 * descendant lookup by tag, id, title and class accessors, and click.
 */
package com.teamdev.jexplorer.dom;

public interface DOMElement extends DOMNode {

    String getTagName();

    String getAttribute(String name);

    void setAttribute(String name, String value);

    void removeAttribute(String name);

    DOMAttr getAttributeNode(String name);

    DOMNodeList getElementsByTagName(String name);

    boolean hasAttribute(String name);

    String getId();

    void setId(String id);

    String getTitle();

    void setTitle(String title);

    String getClassName();

    void setClassName(String className);

    void click();

}
