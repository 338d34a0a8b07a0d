/*
 * Carries an authentication exchange for one browser. The browserId can only be read. The
 * userName, password and handled fields can only be written through setters. toString masks the
 * credentials.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnAuthenticateMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private String userName;
    @MessageField
    private String password;
    @MessageField
    private boolean handled;

    public int getBrowserId() {
        return browserId;
    }

    public OnAuthenticateMessage(int uid) {
        super(uid);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Together with the user name and password, this flag is the only data the class lets callers
     * write.
     */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /**
     * Fixed asterisks stand in for userName and password, so the real credentials never appear in
     * this output, even when they are set.
     */
    public String toString() {
        return "OnAuthenticateMessage {" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", userName='***" + '\'' +
                ", password='***" + '\'' +
                ", handled='" + handled + '\'' +
                '}';
    }
}
