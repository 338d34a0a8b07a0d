package com.teamdev.jexplorer.dom;

/**
 * What frame and iframe elements share: their attributes and the document loaded in them.
 */
public interface DOMFrameBase extends DOMElement {

    String getWidth();

    String getHeight();

    String getSrc();

    String getLongDesc();

    String getFrameBorder();

    DOMDocument getContentDocument();

    String getBorder();

    String getFrameSpacing();

    String getMarginHeight();

    String getMarginWidth();

    String getName();

    boolean getNoResize();

    String getScrolling();
}
