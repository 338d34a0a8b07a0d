package com.teamdev.jexplorer;

/**
 * The download-control flags of a browser: what it downloads and runs when it loads a page.
 * Combine the constants with '|'.
 */
public class BrowserProperties {

    public static final long DOWNLOAD_IMAGES = 0x00000010L;
    public static final long DOWNLOAD_VIDEOS = 0x00000020L;
    public static final long DOWNLOAD_BACKGROUND_SOUNDS = 0x00000040L;
    public static final long NO_SCRIPTS = 0x00000080L;
    public static final long NO_JAVA = 0x00000100L;
    public static final long NO_RUN_ACTIVEX_CONTROLS = 0x00000200L;
    public static final long NO_DOWNLOAD_ACTIVEX_CONTROLS = 0x00000400L;
    public static final long DOWNLOAD_ONLY = 0x00000800L;
    public static final long NO_FRAME_DOWNLOAD = 0x00001000L;
    public static final long NO_CACHE = 0x00004000L;
    public static final long NO_BEHAVIORS = 0x00008000L;
    public static final long NO_FRAMES = 0x00080000L;
    public static final long SILENT = 0x40000000L;

    private final long flags;

    /**
     * @param flags the flags to set, the constants of this class combined.
     */
    public BrowserProperties(long flags) {
        this.flags = flags;
    }

    final long getValue() {
        return flags;
    }
}
