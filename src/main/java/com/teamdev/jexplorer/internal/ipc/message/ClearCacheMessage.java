/*
 * Carries a browser id and a long options value as message fields, and defines no toString of its
 * own.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class ClearCacheMessage extends DataMessage {
    @MessageField
    private int browserId;

    @MessageField
    private long options;

    public ClearCacheMessage(int uid) {
        super(uid);
    }

    public ClearCacheMessage(int uid, int browserId, long options) {
        super(uid);
        this.browserId = browserId;
        this.options = options;
    }
}
