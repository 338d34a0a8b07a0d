/*
 * Reports a script error for one browser with its text, url, line, character and code, all read
 * through getters. It takes back two flags, handled and result, each set separately. toString
 * lists only browserId, text and the two flags, so url, line, code and character never appear in
 * its output.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnScriptErrorMessage extends DataMessage {

    @MessageField
    private int browserId;
    @MessageField
    private String text;
    @MessageField
    private String url;
    @MessageField
    private int line;
    @MessageField
    private int code;
    @MessageField
    private int character;
    /**
     * Both reply flags stay false unless their setters run.
     */
    @MessageField
    private boolean handled;
    @MessageField
    private boolean result;


    public int getBrowserId() {
        return browserId;
    }


    public OnScriptErrorMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "OnScriptErrorMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", text=" + text +
                ", handled=" + handled +
                ", result=" + result;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getLine() {
        return line;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public int getCharacter() {
        return character;
    }


}
