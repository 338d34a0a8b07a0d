/*
 * Reports a security problem for one browser, identified by problemId. It carries an int result
 * that setResult derives from an HttpSecurityHandler action.
 */
package com.teamdev.jexplorer.internal.ipc.message;

import com.teamdev.jexplorer.HttpSecurityHandler;

public class OnSecurityProblemMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private int problemId;
    @MessageField
    private int result;

    /**
     * COM HRESULT success values: S_OK is 0 and S_FALSE is 1.
     */
    public static final int S_FALSE = 1;
    public static final int S_OK = 0;

    public OnSecurityProblemMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "OnSecurityProblemMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", problemId=" + problemId +
                ", result=" + result;
    }

    /**
     * ABORT is stored as a negative int literal because 0x80004004 has its sign bit set as a
     * 32-bit value. DEFAULT gives 1. Every other action gives 0, including null, since the ==
     * comparisons fail on null.
     */
    public void setResult(HttpSecurityHandler.HttpSecurityAction action) {
        if (action == HttpSecurityHandler.HttpSecurityAction.ABORT) {
            // E_ABORT (0x80004004)
            result = -2147467260;
        } else if (action == HttpSecurityHandler.HttpSecurityAction.DEFAULT) {
            result = S_FALSE;
        } else {
            result = S_OK;
        }
    }

    public int getProblemId() {
        return problemId;
    }

    public int getBrowserId() {
        return browserId;
    }
}
