// Stand-in of the host: presents the platform the library supports (see the class comment).
package standin;

/**
 * Part of the host's stand-ins: the library accepts only Windows with JRE 1.7/1.8, which this host
 * is not. This presents that platform while FileFinder's class initialises (its static block checks
 * the environment), then restores both properties: fonts and java.util.prefs break on this JDK if
 * os.name stays changed.
 */
public final class SupportedPlatform {

    private SupportedPlatform() {
    }

    public static void present() {
        String osName = System.getProperty("os.name");
        String runtimeVersion = System.getProperty("java.runtime.version");
        System.setProperty("os.name", "Windows 10");
        System.setProperty("java.runtime.version", "1.8.0");
        try {
            Class.forName("com.teamdev.jexplorer.internal.FileFinder");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("os.name", osName);
            System.setProperty("java.runtime.version", runtimeVersion);
        }
    }
}
