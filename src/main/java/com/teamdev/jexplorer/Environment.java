package com.teamdev.jexplorer;

import java.util.logging.Logger;

/**
 * This class provides general information about run-time environment, operating system and Java Runtime.
 */
public final class Environment {
    private static final Logger logger = LoggerProvider.getBrowserLogger();

    /**
     * Checks system's properties and returns if the current JRE if 8.
     *
     * @return <code>true</code> if the current JRE if 8, <code>false</code> otherwise.
     */
    public static boolean isJRE8() {
        // Matches the "1.x" prefix of java.runtime.version, so a runtime reporting a version such
        // as "11.0.2" matches none of these checks. A missing property throws
        // NullPointerException.
        return System.getProperty("java.runtime.version").startsWith("1.8");
    }

    /**
     * Checks system's properties and returns if the current JRE if 7.
     *
     * @return <code>true</code> if the current JRE if 7, <code>false</code> otherwise.
     */
    public static boolean isJRE7() {
        return System.getProperty("java.runtime.version").startsWith("1.7");
    }

    /**
     * Checks system's properties and returns if the current JRE if 6.
     *
     * @return <code>true</code> if the current JRE if 6, <code>false</code> otherwise.
     */
    public static boolean isJRE6() {
        return System.getProperty("java.runtime.version").startsWith("1.6");
    }

    /**
     * Checks system's properties and returns if the current JRE if 5.
     *
     * @return <code>true</code> if the current JRE if 5, <code>false</code> otherwise.
     */
    public static boolean isJRE5() {
        return System.getProperty("java.runtime.version").startsWith("1.5");
    }

    /**
     * Checks system's properties and returns if the current OS is Windows.
     *
     * @return <code>true</code> if the current OS is Windows, <code>false</code> otherwise.
     */
    public static boolean isWindows() {
        // os.name is matched by prefix. Server 2003 is detected by "Windows 2003", while 2008 and
        // 2012 are detected by "Windows Server ...".
        return System.getProperty("os.name").startsWith("Windows");
    }

    /**
     * Checks system's properties and returns if the current OS is Windows 7.
     *
     * @return <code>true</code> if the current OS is Windows 7, <code>false</code> otherwise.
     */
    public static boolean isWindows7() {
        return System.getProperty("os.name").startsWith("Windows 7");
    }

    /**
     * Checks system's properties and returns if the current OS is Windows XP.
     *
     * @return <code>true</code> if the current OS is Windows XP, <code>false</code> otherwise.
     */
    public static boolean isWindowsXP() {
        return System.getProperty("os.name").startsWith("Windows XP");
    }

    /**
     * Checks system's properties and returns if the current OS is Windows 8.
     *
     * @return <code>true</code> if the current OS is Windows 8, <code>false</code> otherwise.
     */
    public static boolean isWindows8() {
        return System.getProperty("os.name").startsWith("Windows 8");
    }

    /**
     * Checks system's properties and returns if the current OS is Windows version 10.0.
     *
     * @return <code>true</code> if the current OS is Windows version 10.0, <code>false</code> otherwise.
     */
    public static boolean isWindows10() {
        return System.getProperty("os.name").startsWith("Windows 10");
    }

    /**
     * Checks system's properties and returns if the current OS is Windows Server 2003.
     *
     * @return <code>true</code> if the current OS is Windows Server 2003, <code>false</code> otherwise.
     */
    public static boolean isWindowsServer2003() {
        return System.getProperty("os.name").startsWith("Windows 2003");
    }

    /**
     * Checks system's properties and returns if the current OS is Windows Server 2008.
     *
     * @return <code>true</code> if the current OS is Windows Server 2008, <code>false</code> otherwise.
     */
    public static boolean isWindowsServer2008() {
        return System.getProperty("os.name").startsWith("Windows Server 2008");
    }

    /**
     * Checks system's properties and returns if the current OS is Windows Server 2012.
     *
     * @return <code>true</code> if the current OS is Windows Server 2012, <code>false</code> otherwise.
     */
    public static boolean isWindowsServer2012() {
        return System.getProperty("os.name").startsWith("Windows Server 2012");
    }

    /**
     * Checks system's properties and returns if the current OS is Windows Vista
     *
     * @return <code>true</code> if the current OS is Windows Vista, <code>false</code> otherwise.
     */
    public static boolean isWindowsVista() {
        return System.getProperty("os.name").startsWith("Windows Vista");
    }

    /**
     * Checks system's properties and returns if the current java version is 64-bit.
     *
     * @return <code>true</code> if the current java version is 64-bit, <code>false</code> otherwise.
     */
    public static boolean is64Bit() {
        // Only "amd64" counts as 64-bit. os.arch reflects the running JVM, so a 32-bit JVM on
        // 64-bit Windows reports 32-bit.
        return "amd64".equals(System.getProperty("os.arch"));
    }

    /**
     * Checks if the current environment (OS and JRE) meets the system requirements.
     * If it doesn't meet the requirements, <code>EnvironmentException</code> is thrown.
     */
    public static void checkEnvironment() {
        // The OS is checked first, so on an unsupported OS the Java version is never examined.
        if (!(isWindows7() || isWindows8() || isWindows10() || isWindowsXP() ||
                isWindowsServer2003() || isWindowsServer2008() || isWindowsServer2012() || isWindowsVista())) {
            throw new EnvironmentException(
                    "Unsupported operating system. Supported OS: 7, 8, 10, 2003, 2008, 2012. Current OS: " + System.getProperty("os.name"));
        }

        // Only 1.7 and 1.8 runtimes pass; isJRE5 and isJRE6 are not accepted here.
        if (!(isJRE7() || isJRE8())) {
            throw new EnvironmentException("Unsupported Java version. Supported versions: JRE 1.7.x-1.8.x. Current version: " + System.getProperty("java.runtime.version"));
        }
    }

    /**
     * Traces information about current OS, java version and the JExplorer product to the log.
     */
    public static void traceEnvironment() {
        // Logged at INFO, so these lines appear only when the browser logger's level allows INFO.
        logger.info("OS name: " + System.getProperty("os.name"));
        logger.info("JRE version: " + System.getProperty("java.runtime.version") + (is64Bit() ? " 64-bit" : " 32-bit"));
        logger.info("JExplorer version: " + ProductInfo.getVersion());
    }

}
