/*
 * Asks the Java side to show a message for one browser. text, title and flags come in through
 * getters, and the reply goes back as a handled flag plus an int result. The reply fields have
 * only setters. Nothing here interprets flags or checks result.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnShowMessageMessage extends DataMessage {

    @MessageField
    private int browserId;
    @MessageField
    private String text;
    @MessageField
    private String title;
    @MessageField
    private int flags;
    /**
     * handled starts false and result starts 0 until their setters run.
     */
    @MessageField
    private boolean handled;
    @MessageField
    private int result;


    public int getBrowserId() {
        return browserId;
    }


    public OnShowMessageMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "OnShowMessageMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", text=" + text +
                ", title=" + title +
                ", flags=" + flags +
                ", handled=" + handled +
                ", result=" + result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public String getText() {
        return text;
    }

    public int getFlags() {
        return flags;
    }

    public String getTitle() {
        return title;
    }
}
