package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.Environment;

import java.awt.Component;

/**
 * Java AWT utils. Requires for additional functionality such as getting
 * native window reference.
 */
public final class AWTUtils {
    static {
        // Loads the native library that matches the JVM's bitness. This must happen before any
        // native method below is called.
        FileFinder finder = new FileFinder();
        if (Environment.is64Bit()) {
            System.load(finder.getLibrary64().getAbsolutePath());
        } else {
            System.load(finder.getLibrary32().getAbsolutePath());
        }
    }

    /**
     * Returns 0 when the component has no peer yet, for example before it is displayable. The
     * peer and its window handle are reached by reflection: only the Windows AWT toolkit of Java 8
     * has them, and elsewhere this returns 0 too.
     */
    public static long getHWND(Component component) {
        try {
            Object peer = Component.class.getMethod("getPeer").invoke(component);
            return peer != null ? (Long) peer.getClass().getMethod("getHWnd").invoke(peer) : 0L;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Hooks the native messages of the window with the given handle, once per window.
     */
    public static native void ensureWindowHooks(long hwnd);

    public static native void registrySetString(String keyStr, String name,
                                                String data);

    public static native void registrySetDWORD(String keyStr, String name,
                                               long data);

    public static native String registryGetString(String keyStr, String name);

    public static native Long registryGetDWORD(String keyStr, String name);

    public static native void registryDeleteKey(String keyStr, String subKey);

    public static native void registryDeleteValue(String keyStr, String name);

    public static native int[] IntArrayFromSharedMemory(long pName, long pSize,
                                                        int nSize);
}
