package com.teamdev.jexplorer.internal.ipc.message;

import java.awt.Dimension;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Asks for a picture of the page: the visible area, the whole scrolled area, or a given size (width
 * and height above 0). The reply carries the picture as image-file bytes.
 */
public class GetScreenShotMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private boolean includeScrolledArea;
    @MessageField
    private int width;
    @MessageField
    private int height;

    // Response
    @MessageField
    private byte[] image;

    public GetScreenShotMessage(int uid) {
        super(uid);
    }

    public GetScreenShotMessage(int uid, int browserId, boolean includeScrolledArea) {
        super(uid);
        this.browserId = browserId;
        this.includeScrolledArea = includeScrolledArea;
    }

    public GetScreenShotMessage(int uid, int browserId, Dimension size) {
        super(uid);
        this.browserId = browserId;
        this.width = size.width;
        this.height = size.height;
    }

    /**
     * Decodes the picture; null when the reply holds none.
     */
    public Image getImage() {
        try {
            return ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            throw new IllegalStateException("Failed to decode the screenshot.", e);
        }
    }

    @Override
    public String toString() {
        return "GetScreenShotMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", includeScrolledArea=" + includeScrolledArea +
                ", width=" + width +
                ", height=" + height +
                ", image=" + (image != null ? image.length + " bytes" : null) +
                '}';
    }
}
