package com.teamdev.jexplorer;

import com.teamdev.jexplorer.internal.AWTUtils;
import com.teamdev.jexplorer.internal.FileFinder;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides information about features supported by the browser.
 * Information about the features is taken from the HKEY_LOCAL_MACHINE and HKEY_CURRENT_USER registry hive.
 */
public final class BrowserFeatures {

    private static final Logger logger = LoggerProvider.getBrowserLogger();

    /**
     * Retrieves IE full version.
     *
     * @return IE full version or null if the version is unknown.
     */
    public static String getIEVersion() {
        // Tries svcUpdateVersion, then svcVersion, then Version, and returns the first acceptable
        // one. The first two are accepted only when non-empty and containing a dot.
        final String regKey = REGISTRY_KEY_IE;
        final String valueName = REGISTRY_VALUE_SVCUPDATEVERSION;
        String svcUpdateVersion = AWTUtils.registryGetString(regKey, valueName);
        logger.log(Level.INFO, "MS IE " + valueName + ": " + svcUpdateVersion);
        // A value with no dot, such as "11", is passed over and the next registry value is tried.
        if (svcUpdateVersion != null && !svcUpdateVersion.isEmpty() && svcUpdateVersion.indexOf('.') >= 0) {
            return svcUpdateVersion;
        }
        final String valueSvcVersion = REGISTRY_VALUE_SVCVERSION;
        String svcVersion = AWTUtils.registryGetString(regKey, valueSvcVersion);
        logger.log(Level.INFO, "MS IE " + valueSvcVersion + ": " + svcVersion);
        if (svcVersion != null && !svcVersion.isEmpty() && svcVersion.indexOf('.') >= 0) {
            return svcVersion;
        }
        final String valueVersion = REGISTRY_VALUE_VERSION;
        String version = AWTUtils.registryGetString(regKey, valueVersion);
        logger.log(Level.INFO, "MS IE version: " + version);

        // The Version value is returned as read, with no dot check, so it may be null or empty.
        return version;
    }

    /**
     * Disables GPU rendering.
     *
     * The method deletes the FEATURE_GPU_RENDERING value of the current application for current user.
     */
    public static void disableGPURendering() {
        // The value name is the current application's name from FileFinder, so the setting is per
        // application and per current user.
        FileFinder finder = new FileFinder();
        final String regKey = REGISTRY_KEY_SA_GPU_RENDERING_USER;
        final String valueName = finder.getApplication().getName();
        // Deleting the value removes this application's entry rather than writing a disabled flag.
        AWTUtils.registryDeleteValue(regKey, valueName);
    }

    /**
     * Enables GPU rendering.
     *
     * The method sets the FEATURE_GPU_RENDERING value of the current application for current user.
     */
    public static void enableGPURendering() {
        FileFinder finder = new FileFinder();
        final String regKey = REGISTRY_KEY_SA_GPU_RENDERING_USER;
        final String valueName = finder.getApplication().getName();
        final long value = REGISTRY_VALUE_GPU_RENDERING_ENABLED;
        AWTUtils.registrySetDWORD(regKey, valueName, value);
    }

    /**
     * Enables specified <code>BrowserMode</code> for current user.
     * The method changes FEATURE_BROWSER_EMULATION of the current application for current user.
     *
     * @param mode the specified browser mode.
     */
    public static void enableBrowserMode(BrowserMode mode) {
        FileFinder finder = new FileFinder();
        final String regKey = REGISTRY_KEY_SA_BROWSER_EMULATION_USER;
        final String valueName = finder.getApplication().getName();
        // The mode's numeric value is written as a DWORD; for example, IE11 stores 11000.
        final long value = mode.getValue();
        AWTUtils.registrySetDWORD(regKey, valueName, value);
    }

    /**
     * Disables <code>Browser Mode</code> for current user.
     * The method deletes the FEATURE_BROWSER_EMULATION value of the current application for current user.
     */
    public static void disableBrowserMode() {
        FileFinder finder = new FileFinder();
        final String regKey = REGISTRY_KEY_SA_BROWSER_EMULATION_USER;
        final String valueName = finder.getApplication().getName();
        AWTUtils.registryDeleteValue(regKey, valueName);
    }

    /**
     * Only this key is read from HKLM; every write in this class goes to the HKCU keys below.
     */
    private static final String REGISTRY_KEY_IE =
            "HKLM\\SOFTWARE\\Microsoft\\Internet Explorer";

    private static final String REGISTRY_KEY_SA_GPU_RENDERING_USER =
            "HKCU\\Software\\Microsoft\\Internet Explorer\\Main\\FeatureControl\\FEATURE_GPU_RENDERING";

    private static final String REGISTRY_KEY_SA_BROWSER_EMULATION_USER =
            "HKCU\\Software\\Microsoft\\Internet Explorer\\Main\\FeatureControl\\FEATURE_BROWSER_EMULATION";

    private static final String REGISTRY_VALUE_VERSION = "Version";

    private static final String REGISTRY_VALUE_SVCVERSION = "svcVersion";

    private static final String REGISTRY_VALUE_SVCUPDATEVERSION = "svcUpdateVersion";

    private static final long REGISTRY_VALUE_GPU_RENDERING_ENABLED = 1L;

}
