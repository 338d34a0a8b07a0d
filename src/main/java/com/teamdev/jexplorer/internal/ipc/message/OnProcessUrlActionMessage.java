/*
 * Asks how to treat a url action for one browser. url and action arrive as read-only fields, and
 * the receiver answers with two independent flags, handled and result, each set by its own setter.
 * Both flags start false, so an untouched message reports unhandled with a false result.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnProcessUrlActionMessage extends DataMessage {

    @MessageField
    private int browserId;
    @MessageField
    private String url;
    @MessageField
    private int action;
    @MessageField
    private boolean handled;
    @MessageField
    private boolean result;

    public OnProcessUrlActionMessage(int uid) {
        super(uid);
    }

    public int getBrowserId() {
        return browserId;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public String getUrl() {
        return url;
    }

    public int getAction() {
        return action;
    }


    @Override
    public String toString() {
        return "OnProcessUrlActionMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", url='" + url + '\'' +
                ", action=" + action +
                ", handled=" + handled +
                ", result=" + result +
                '}';
    }

    /**
     * Codes 0 and 1 defined on the class; action is a plain int and no method here maps it to
     * them.
     */
    public static final int ACTION_CREATE = 0;
    public static final int ACTION_CANCEL = 1;
}
