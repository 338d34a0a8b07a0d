/*
 * Reports that a browser's title or status text changed. getTextType turns the raw textType code
 * into the nested TextType enum.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnTextChangedMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private String text;
    @MessageField
    private int textType;

    public int getBrowserId() {
        return browserId;
    }

    public TextType getTextType() {
        // Raw 0 gives TitleChanged and raw 1 gives StatusChanged. Any other code, such as 2 or -1,
        // gives Unknown. The enum's declaration order differs from the raw codes (TitleChanged is
        // raw 0 but ordinal 1), so ordinal() cannot stand in for this switch.
        switch (textType) {
            case 0:
                return TextType.TitleChanged;
            case 1:
                return TextType.StatusChanged;
            default:
                return TextType.Unknown;
        }
    }

    public String getText() {
        return text;
    }

    
    public OnTextChangedMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "OnTextChangedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", text=" + text +
                ", textType=" + textType;
    }


    public static enum TextType {
        Unknown,
        TitleChanged,
        StatusChanged
    }
}
