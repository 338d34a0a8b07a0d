package com.teamdev.jexplorer.dom;

/**
 * A frame element.
 */
public interface DOMFrame extends DOMFrameBase {

    String getBorderColor();
}
