/*
 * Maps the numeric node type codes to enum constants; only element and text have one.
 */
package com.teamdev.jexplorer.dom;

public enum DOMNodeType {
    ElementNode(DOMNode.ELEMENT),
    TextNode(DOMNode.TEXT);

    private final int code;

    private DOMNodeType(int code) {
        this.code = code;
    }

    /**
     * Scans values() in order; any code other than 1 or 3, such as 2, yields null.
     */
    public static DOMNodeType valueOf(int code) {
        for (DOMNodeType domNodeType : DOMNodeType.values()) {
            if (domNodeType.code == code) {
                return domNodeType;
            }
        }
        return null;
    }
}
