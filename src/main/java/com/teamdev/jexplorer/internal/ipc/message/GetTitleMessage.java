/*
 * Requests one browser's page title. title goes out with the request as given to the constructor
 * and is also the field the reply overwrites, so getTitle returns the passed value until a reply
 * is read in.
 */
package com.teamdev.jexplorer.internal.ipc.message;

/**
 * Asks for the title of the loaded page; the reply fills title.
 */
public class GetTitleMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private String title;

    public GetTitleMessage(int uid) {
        super(uid);
    }

    public GetTitleMessage(int uid, int browserId, String title) {
        super(uid);
        this.browserId = browserId;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "GetTitleMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", title='" + title + '\'' +
                '}';
    }
}
