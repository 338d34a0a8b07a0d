/*
 * Wraps a DOM event reported by an incoming message. The target element and handler name are
 * captured in the constructor, and every other property is fetched on demand by posting a value
 * request that carries a numeric code and the event object id. Boolean flags compare the reply
 * with "1", numeric properties parse it as a long, and the button code is mapped through
 * MouseEventButton.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMElement;
import com.teamdev.jexplorer.dom.DOMEvent;
import com.teamdev.jexplorer.dom.MouseEventButton;
import com.teamdev.jexplorer.internal.ipc.Channel;
import com.teamdev.jexplorer.internal.ipc.message.GetDomEventValueMessage;
import com.teamdev.jexplorer.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jexplorer.internal.ipc.message.OnDomEventMessage;

public class EventImpl implements DOMEvent {

    private final Channel channel;
    /**
     * Identifies the event object on the other side, and every value request carries it.
     */
    private final int objectId;
    private final String functionName;
    private final DOMElement element;

    public EventImpl(OnDomEventMessage message, Channel channel) {
        this.channel = channel;
        this.functionName = message.getFunctionName();
        this.element = new ElementImpl(message.getNodeId(), channel);
        this.objectId = message.getObjectId();
    }

    private String getEventValue(int valueType) {
        // Each call is one request and reply. Values are not cached, so reading the same property
        // twice sends two requests.
        GetDomEventValueMessage message = channel.post(new GetDomEventValueMessage(MessageUIDGenerator.generate(), objectId, valueType));
        return message.getResult();
    }

    @Override
    public String toString() {
        // Uses only local fields, so printing an event makes no channel calls.
        return "DOMEvent{" +
                "node=" + element +
                ", eventName='" + functionName + '\'' +
                '}';
    }

    @Override
    public DOMElement getElement() {
        return element;
    }

    @Override
    public boolean getAltKey() {
        // Any reply other than exactly "1" reads as false.
        return getEventValue(1).equals("1");
    }

    @Override
    public boolean getCtrlKey() {
        return getEventValue(2).equals("1");
    }

    @Override
    public boolean getShiftKey() {
        return getEventValue(3).equals("1");
    }

    @Override
    public long getKeyCode() {
        String value = getEventValue(7);
        // Long.valueOf throws NumberFormatException if the reply is not a decimal number.
        return Long.valueOf(value);
    }

    @Override
    public long getClientX() {
        String value = getEventValue(5);
        return Long.valueOf(value);
    }

    @Override
    public long getClientY() {
        String value = getEventValue(6);
        return Long.valueOf(value);
    }

    @Override
    public long getOffsetX() {
        String value = getEventValue(8);
        return Long.valueOf(value);
    }

    @Override
    public long getOffsetY() {
        String value = getEventValue(9);
        return Long.valueOf(value);
    }

    @Override
    public long getScreenX() {
        String value = getEventValue(11);
        return Long.valueOf(value);
    }

    @Override
    public long getScreenY() {
        String value = getEventValue(12);
        return Long.valueOf(value);
    }

    @Override
    public String getType() {
        return getEventValue(15);
    }

    @Override
    public MouseEventButton getButton() {
        String value = getEventValue(4);
        // The numeric button code is parsed first and then mapped to the enum.
        return MouseEventButton.from(Long.valueOf(value));
    }
}
