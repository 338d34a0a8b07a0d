/*
 * Requests printing of a browser's page, with a header, a footer and a prompt flag, all given to
 * the five-argument constructor.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class PrintMessage extends DataMessage {

    @MessageField
    private int browserId;

    @MessageField
    private String header;
    @MessageField
    private String footer;
    @MessageField
    private boolean prompt;

    /**
     * Leaves browserId 0, prompt false, and header and footer null.
     */
    public PrintMessage(int uid) {
        super(uid);
    }

    /**
     * In the argument order, prompt comes before header and footer.
     */
    public PrintMessage(int uid, int browserId, boolean prompt, String header, String footer) {
        super(uid);
        this.browserId = browserId;
        this.prompt = prompt;
        this.header = header;
        this.footer = footer;
    }

    @Override
    public String toString() {
        return "PrintMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", prompt=" + prompt +
                ", header=" + header +
                ", footer=" + footer +
                '}';
    }
}
