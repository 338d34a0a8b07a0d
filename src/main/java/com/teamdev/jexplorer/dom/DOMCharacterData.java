/*
 * Declares a node holding editable character data, read whole or by substring and edited at an
 * offset over a count.
 */
package com.teamdev.jexplorer.dom;

public interface DOMCharacterData extends DOMNode {
    String getData();

    void setData(String data);

    int getLength();

    String substringData(int offset, int count);

    void appendData(String data);

    void insertData(int offset, String data);

    void deleteData(int offset, int count);

    void replaceData(int offset, int count, String data);
}
