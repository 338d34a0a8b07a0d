/*
 * Character data node whose text is held on the other side of the channel under property code 600.
 * Every editing method fetches the whole string, changes a local copy and writes it back, so each
 * edit costs one read and one write.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMCharacterData;
import com.teamdev.jexplorer.internal.ipc.Channel;

public class CharacterDataImpl extends NodeImpl implements DOMCharacterData {

    protected CharacterDataImpl(int nodeId, Channel channel) {
        super(nodeId, channel);
    }

    @Override
    public String getData() {
        return getDomNodeString(600);
    }

    @Override
    public void setData(String data) {
        setDomNodeString(600, data);
    }


    @Override
    public int getLength() {
        String data = getData();
        // A null remote value counts as length zero.
        return data != null ? data.length() : 0;
    }

    @Override
    public String substringData(int offset, int count) {
        String data = getData();
        // Offsets are not checked here. String.substring throws IndexOutOfBoundsException when
        // offset + count passes the end, as with data "abc", offset 2 and count 2.
        return data != null ? data.substring(offset, offset + count) : null;
    }

    @Override
    public void appendData(String arg) {
        String data = getData();
        // A null argument leaves the data unchanged, and a null current value is replaced by the
        // argument alone.
        if (data != null && arg != null) {
            setData(data + arg);
        } else if (arg != null) {
            setData(arg);
        }
    }

    @Override
    public void insertData(int offset, String arg) {
        String data = getData();
        // Nothing is written when either the current value or the argument is null.
        if (data != null && arg != null) {
            StringBuilder buffer = new StringBuilder(data);
            buffer.insert(offset, arg);
            setData(buffer.toString());
        }
    }

    @Override
    public void deleteData(int offset, int count) {
        String data = getData();
        if (data != null) {
            StringBuilder buffer = new StringBuilder(data);
            // StringBuilder.delete clamps an end past the length, so deleting count 10 from offset
            // 1 of "abc" leaves "a". A negative offset, or one past the length, throws.
            buffer.delete(offset, offset + count);
            setData(buffer.toString());
        }
    }

    @Override
    public void replaceData(int offset, int count, String arg) {
        String data = getData();
        if (data != null && arg != null) {
            StringBuilder buffer = new StringBuilder(data);
            // replace also clamps the end, so replacing offset 1 and count 5 in "abc" with "X"
            // gives "aX".
            buffer.replace(offset, offset + count, arg);
            setData(buffer.toString());
        }
    }
}
