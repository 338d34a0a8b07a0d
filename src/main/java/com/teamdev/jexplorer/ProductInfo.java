package com.teamdev.jexplorer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds jexplorer product information, such as version, library MD5. Loads
 * information from the 'product.info' resource.
 */
public final class ProductInfo {

  private static final Logger LOG = LoggerProvider.getBrowserLogger();

  public static final String UNKNOWN = "unknown";

  /**
   * Filled once by loadProductInfo and guarded by the class lock.
   */
  private static Map<String, String> cache = null;

  /**
   * Synchronized, so concurrent first callers load only once. A missing resource or a read failure
   * leaves an empty or partial map. That map is cached and never reloaded, so every later lookup
   * falls back to the default.
   */
  private static synchronized Map<String, String> loadProductInfo() {
    if (cache == null) {
      cache = new HashMap<String, String>();

      Properties properties = new Properties();

      InputStream stream;
      // The resource name is relative, so it is resolved in this class's package.
      if ((stream =
          ProductInfo.class.getResourceAsStream("product.info")) != null) {
        try {
          properties.load(stream);

          Enumeration keyEnumeration = properties.propertyNames();
          while (keyEnumeration.hasMoreElements()) {
            String key = (String) keyEnumeration.nextElement();
            cache.put(key, properties.getProperty(key));
          }

          stream.close();
        } catch (IOException e) {
          // Entries copied before the failure stay in the cache.
          LOG.log(Level.SEVERE,
              "Failed to read product info from 'product.properties' file.",
              e);
        }
      }
    }

    return cache;
  }

  /**
   * Returns the version of the product.
   * If this information isn't available for some reason, returns {@link #UNKNOWN}.
   *
   * @return the version or "unknown".
   */
  public static String getVersion() {
    return getValueOrDefault("product.version", UNKNOWN);
  }

 

  /**
   * Returns the MD5 checksum of 32-bit version of the Engine native library.
   * If this information isn't available for some reason, returns {@link #UNKNOWN}.
   *
   * @return the checksum or "unknown".
   */
  public static String getLibrary32MD5() {
    return getValueOrDefault("product.library32.md5", UNKNOWN);
  }

  /**
   * Returns the MD5 checksum of 64-bit version of the Engine native library.
   * If this information isn't available for some reason, returns {@link #UNKNOWN}.
   *
   * @return the checksum or "unknown".
   */
  public static String getLibrary64MD5() {
    return getValueOrDefault("product.library64.md5", UNKNOWN);
  }

  /**
   * Returns the MD5 checksum of 32-bit version of the Engine native executable.
   * If this information isn't available for some reason, returns {@link #UNKNOWN}.
   *
   * @return the checksum or "unknown".
   */
  public static String getExecutable32MD5() {
    return getValueOrDefault("product.executable32.md5", UNKNOWN);
  }

  private static String getValueOrDefault(String key, String defaultValue) {
    String value = loadProductInfo().get(key);
    // An empty value counts as absent and yields the default.
    if (value == null || value.isEmpty()) {
      return defaultValue;
    }

    return value;
  }
}
