/*
 * Describes a browser to create: a context id, a window handle held as a long, a message-loop mode
 * byte and a create-IPC-channel byte. It also has a browserId field that only a getter exposes.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class CreateBrowserMessage extends DataMessage {

    @MessageField
    private int contextId;

    @MessageField
    private long winId;

    @MessageField
    private byte msgLoopMode;

    @MessageField
    private byte createIpcChannel;

    @MessageField
    private int browserId;

    public CreateBrowserMessage(int uid) {
        super(uid);
    }

    /**
     * This constructor always sets msgLoopMode to 0 and stores the boolean as byte 1 or 0. It does
     * not assign browserId.
     */
    public CreateBrowserMessage(int uid, int contextId, long winId, boolean createIpcChannel) {
        super(uid);
        this.contextId = contextId;
        this.winId = winId;
        this.msgLoopMode = 0;
        this.createIpcChannel = createIpcChannel ? (byte) (1) : 0;
    }

    public int getContextId() {
        return contextId;
    }

    public int getBrowserId() {
        return browserId;
    }

    @Override
    public String toString() {
        return "CreateBrowserMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", contextId=" + contextId +
                ", winId=" + winId +
                ", msgLoopMode=" + msgLoopMode +
                ", createIpcChannel=" + createIpcChannel +
                ", browserId=" + browserId +
                '}';
    }
}
