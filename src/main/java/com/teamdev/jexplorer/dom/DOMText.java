/*
 * Text node that can be split at an offset, with its whole text read or replaced.
 */
package com.teamdev.jexplorer.dom;

public interface DOMText extends DOMCharacterData {

    public DOMText splitText(int offset);

    boolean isElementContentWhitespace();

    String getWholeText();

    DOMText replaceWholeText(String content);
}
