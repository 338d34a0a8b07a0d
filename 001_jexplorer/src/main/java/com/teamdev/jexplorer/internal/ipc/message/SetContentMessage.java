package com.teamdev.jexplorer.internal.ipc.message;

public class SetContentMessage extends DataMessage {
    @MessageField
    private int browserId;

    @MessageField
    private String content;

    /**
     * browserId 0 and null content with this constructor.
     */
    public SetContentMessage(int type) {
        super(type);
    }

    /**
     * content is stored as given, null or empty included.
     */
    public SetContentMessage(int type, int browserId, String content) {
        super(type);
        this.browserId = browserId;
        this.content = content;
    }

    @Override
    public String toString() {
        return "SetContentMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", content='" + content + '\'' +
                '}';
    }
}
