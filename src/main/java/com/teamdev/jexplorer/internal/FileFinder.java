/*
 * Finds the native helper executable and the one native library that matches the JVM's bitness,
 * and checks each against the expected MD5 checksum. Loading the class runs environment checks and
 * builds versioned file names. The constructor calls locateFile for each file. locateFile looks in
 * the working directory first, then in a classpath resource, extracting it from a JAR into the
 * temp directory when needed. After that it searches the custom directories and the binaries
 * directory. The static custom-directory list is shared by all instances, so it must be filled
 * before a FileFinder is constructed to affect the search.
 */
package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.BrowserException;
import com.teamdev.jexplorer.Environment;
import com.teamdev.jexplorer.LoggerProvider;
import com.teamdev.jexplorer.ProductInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

/**
 * Helper class for finding the helper executable files and extracting them from .jar if necessary.
 */

public class FileFinder {

    /**
     * Shared by every static helper for progress messages about the search, extraction and
     * checksum checks.
     */
    private static final Logger logger;
    private static final String versionSuffix;
    private static final String executableName;
    private static final String library32Name;
    private static final String library64Name;
    private static final Collection<String> customDirectories;
    /**
     * Only one of the two library fields is assigned, chosen by Environment.is64Bit(); the other
     * stays null.
     */
    private File library32File;
    private File library64File;
    private final File applicationFile;

    static {
        // Runs once when the class loads, before any instance exists, so a failing environment
        // check prevents any FileFinder from being created.
        Environment.traceEnvironment();
        Environment.checkEnvironment();
        logger = LoggerProvider.getBrowserLogger();
        // The version goes into every default name, so files extracted into the shared temp
        // directory by different versions get different names.
        versionSuffix = "." + ProductInfo.getVersion();
        executableName = "JExplorer32" + versionSuffix + ".exe";
        library32Name = "JExplorer32" + versionSuffix + ".dll";
        library64Name = "JExplorer64" + versionSuffix + ".dll";
        customDirectories = new ArrayList<>();
    }

    /**
     * Duplicates are ignored, so adding the same directory twice searches it only once.
     */
    public static void addCustomDirectory(String directory) {
        if (!customDirectories.contains(directory)) {
            customDirectories.add(directory);
        }
    }

    public static void removeCustomDirectory(String directory) {
        customDirectories.remove(directory);
    }

    public FileFinder() {
        // With no known product version, the plain unversioned names are used and all checksum
        // checks are skipped.
        boolean designMode = ProductInfo.getVersion().equals(ProductInfo.UNKNOWN);
        // Each file has two names: one searched for in the working directory, classpath and search
        // directories, and one used for the copy written into the temp directory. Each can be
        // overridden by its own system property.
        String processFileName = designMode ? "JExplorer32.exe" : System.getProperty("jexplorer.process.name", executableName);
        String processFileNameExtract = System.getProperty("jexplorer.extract.process.name", executableName);
        String library32FileName = designMode ? "JExplorer32.dll" : System.getProperty("jexplorer.library32.name", library32Name);
        String library32FileNameExtract = System.getProperty("jexplorer.extract.library32.name", library32Name);
        String library64FileName = designMode ? "JExplorer64.dll" : System.getProperty("jexplorer.library64.name", library64Name);
        String library64FileNameExtract = System.getProperty("jexplorer.extract.library64.name", library64Name);
        applicationFile = locateFile(processFileName, processFileNameExtract);
        logger.info(applicationFile.getAbsolutePath());
        if (!designMode) {
            verifyChecksum(applicationFile, ProductInfo.getExecutable32MD5());
        }
        // Only the library for the current JVM's bitness is located and verified, so only the
        // matching getter may be called.
        if (!Environment.is64Bit()) {
            library32File = locateFile(library32FileName, library32FileNameExtract);
            logger.info(library32File.getAbsolutePath());
            if (!designMode) {
                verifyChecksum(library32File, ProductInfo.getLibrary32MD5());
            }
        } else {
            library64File = locateFile(library64FileName, library64FileNameExtract);
            logger.info(library64File.getAbsolutePath());
            if (!designMode) {
                verifyChecksum(library64File, ProductInfo.getLibrary64MD5());
            }
        }

    }

    /**
     * Wraps any read or digest failure in BrowserException. A checksum mismatch also throws
     * BrowserException, so a stale or foreign file is rejected instead of loaded.
     */
    private static void verifyChecksum(final File file, final String expectedChecksum) {
        logger.info("Verifying MD5 checksum of the '" + file.getAbsolutePath() + "' file...");
        String checksum;
        try {
            checksum = calculateMd5(file.getAbsolutePath());
        } catch (Exception e) {
            throw new BrowserException("Failed to calculate checksum of the '" + file.getAbsolutePath() + "' file.", e);
        }
        if (!checksum.equals(expectedChecksum)) {
            throw new BrowserException("Incorrect MD5 checksum of the '" + file.getAbsolutePath()
                                       + "' file. The file is incompatible with the current JExplorer version.");
        }
        logger.info("MD5 checksum is correct.");
    }

    /**
     * Reads the file in 1024-byte chunks and renders the digest as lowercase hex, two characters
     * per byte.
     */
    private static String calculateMd5(final String path) throws IOException, NoSuchAlgorithmException {
        InputStream inputStream = new FileInputStream(path);
        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;
        try {
            do {
                numRead = inputStream.read(buffer);
                // A read that returns zero bytes adds nothing; the loop ends only when read
                // returns -1 at end of stream.
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
        } finally {
            inputStream.close();
        }
        byte[] digest = complete.digest();
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : digest) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading one, which
            // keeps leading zeros. For example, byte 5 gives "105" then "05", and byte -1 gives
            // 0xff + 0x100 = "1ff" then "ff".
            stringBuilder.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return stringBuilder.toString();
    }

    /**
     * Returns a fresh File built from the stored absolute path rather than the field itself.
     */
    public File getLibrary32() {
        return new File(library32File.getAbsolutePath());
    }

    public File getLibrary64() {
        return new File(library64File.getAbsolutePath());
    }

    public File getApplication() {
        return new File(applicationFile.getAbsolutePath());
    }

    /**
     * A hit at any step skips the later steps. If every step fails, a RuntimeException is thrown,
     * so the constructor never stores a null application or library file.
     */
    private File locateFile(String destinationFileName, String targetFileName) {
        File resultFile = null;

        logger.info("Finding the '" + destinationFileName + "' file in working directory...");
        // A relative name, so it resolves against the process's working directory.
        File localFile = new File(destinationFileName);
        if (localFile.exists()) {
            resultFile = localFile;
        }

        if (resultFile == null) {
            // Checking resource in jar
            URL resourceUrl = this.getClass().getClassLoader().getResource(destinationFileName);
            logger.info("Finding the '" + destinationFileName + "' file in JAR: " + resourceUrl);

            if (resourceUrl != null) {
                // Converting OSGi bundle URL to usual JAR URL
                if (resourceUrl.getProtocol().startsWith("bundleresource")) {
                    // Eclipse bundle URLs cannot be opened as JAR entries directly. If resolution
                    // fails the URL becomes null and the JAR step is skipped.
                    resourceUrl = resolveOsgiUrl(resourceUrl);
                    logger.info("Converting OSGi bundle URL to usual URL: " + resourceUrl);
                }
            }

            // Only JAR resources are extracted; a resource with any other protocol falls through
            // to the directory search.
            if (resourceUrl != null && resourceUrl.getProtocol().startsWith("jar")) {
                resultFile = extractFromJar(resourceUrl, targetFileName);
            }
        }

        if (resultFile == null) {
            resultFile = searchCustomDirectories(destinationFileName);
        }

        if (resultFile == null) {
            // The message reports the searched name, not the extraction name.
            throw new RuntimeException("Failed to find the '" + destinationFileName + "' file.");
        }
        return resultFile;
    }

    private static File searchCustomDirectories(final String name) {
        // Copies the shared list so that appending the binaries directory does not change it.
        final Collection<String> directories = new ArrayList<>(customDirectories);
        // The binaries directory comes from jexplorer.binaries.dir, or the user's working
        // directory if that property is unset. It is searched after every custom directory.
        directories.add(System.getProperty("jexplorer.binaries.dir", System.getProperty("user.dir")));
        for (String dir : directories) {
            File file = new File(dir, name);
            if (file.isFile() && file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Uses reflection so that there is no compile-time dependency on Eclipse. It tries
     * FileLocator.resolve first, then Platform.resolve, and returns null if both fail.
     */
    private static URL resolveOsgiUrl(URL source) {
        try {
            final Class<?> fileLocatorClass = Class.forName("org.eclipse.core.runtime.FileLocator");
            final Method resolver = fileLocatorClass.getMethod("resolve", new Class[] {URL.class});
            return (URL) resolver.invoke(null, source);
        } catch (Exception e) {
            logger.severe("Cannot resolve OSGi Bundle URL with org.eclipse.core.runtime.FileLocator.");
        }
        try {
            final Class<?> platformClass = Class.forName("org.eclipse.core.runtime.Platform");
            final Method resolver = platformClass.getMethod("resolve", new Class[] {URL.class});
            return (URL) resolver.invoke(null, source);
        } catch (Exception e) {
            logger.severe("Cannot resolve OSGi Bundle URL with org.eclipse.core.runtime.Platform.");
        }
        return null;
    }

    private static File extractFromJar(URL resourceJarUrl, String targetFileName) {
        try {
            String tmpDir;
            // If reading java.io.tmpdir throws, the temp directory is derived from the parent of a
            // throwaway temp file instead.
            try {
                tmpDir = System.getProperty("java.io.tmpdir");
            } catch (Exception ex) {
                File tmpFile = File.createTempFile("~tmp", "");
                try {
                    tmpDir = tmpFile.getParent();
                } finally {
                    tmpFile.deleteOnExit();
                }
            }
            InputStream stream = resourceJarUrl.openStream();
            try {
                File extractedFile = new File(tmpDir, targetFileName);
                logger.info("Extracting the '" + resourceJarUrl.toString() + "' file into " + extractedFile.getAbsolutePath());
                // An existing file of the same name is reused without rewriting; the caller's
                // checksum check then decides whether it is usable.
                if (extractedFile.exists()) {
                    return extractedFile;
                }
                // If the file cannot be created, null is returned, so locateFile goes on to the
                // directory search.
                if (!extractedFile.createNewFile()) {
                    return null;
                }
                FileChannel destination = new FileOutputStream(extractedFile).getChannel();
                try {
                    // Long.MAX_VALUE lets a single transfer copy the whole stream, whatever its
                    // size.
                    destination.transferFrom(Channels.newChannel(stream), 0, Long.MAX_VALUE);
                } finally {
                    if (destination != null) {
                        destination.close();
                    }
                }
                return extractedFile;
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (Exception e) {
            // Any I/O failure during extraction is rethrown unchecked and ends the search.
            throw new RuntimeException(e);
        }
    }

}
