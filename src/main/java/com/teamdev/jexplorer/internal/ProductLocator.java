/*
 * Finds manifest resources on the classpath at a path built from a decoded prefix and a
 * configurable name, splits each resource's text into entries, and turns the entries whose product
 * field matches this locator's product into ProductRecord objects. getRecords drives the flow:
 * findManifests asks the class loader for every resource at that path and wraps each URL in a
 * ManifestSource, whose readEntries parses the text line by line. The manifest name is resolved
 * once, when the class loads, and is shared by record lookup and by the file filter. Read failures
 * are swallowed, so a missing or unreadable resource yields no records rather than an exception.
 */
package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.EntryCodec;
import com.teamdev.jexplorer.ProductRecord;
import com.teamdev.jexplorer.RecordSource;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * This class is designed to locate file manifests and retrieve records from them.
 *
 */
final class ProductLocator implements RecordSource, FileFilter {

    /**
     * Resolved once at class load, and both getRecords and accept depend on it.
     */
    private static final String manifestPath = resolvePathProperty();
    private final String productName;

    //provides access to overridden system property value
    private static String resolvePathProperty() {
        // The decoded string serves both as the system property key and as its fallback value, so
        // an unset property leaves the default name in place.
        String defaultPath = EntryCodec.decode("-3pfdgyy7iw30e180852lch6dp");
        // System.getProperty can throw SecurityException under a security manager, and any
        // exception falls back to the default name.
        try {
            return System.getProperty(defaultPath, defaultPath);
        } catch (Exception ignored) {
            return defaultPath;
        }
    }

    ProductLocator(String productName) {
        this.productName = productName;
    }

    /**
     * Searches for a collection of file manifests found in the classpath and parses all records that belong to
     * the product.
     *
     * @return a collection of records that belong to the product
     */
    @Override
    public final List getRecords() {
        // Records from all manifests are appended in the order the class loader returned the
        // resources.
        List records = new LinkedList();

        Collection<ManifestSource> manifestSources = findManifests(manifestPath);
        for (ManifestSource manifestSource : manifestSources) {
            Collection<ProductRecord> newRecords = new LinkedList<ProductRecord>();

            // convert all entries to ProductRecord instances
            for (EntryCodec manifest : manifestSource.readEntries()) {
                // Each record keeps the URL of the resource it came from, so records with equal
                // content from different jars stay distinguishable.
                newRecords.add(new ProductRecord(manifest, manifestSource.url.toString()));
            }

            records.addAll(newRecords);
        }

        return records;
    }

    @Override
    public final boolean accept(File file) {
        String path = file.getAbsolutePath();
        return path.toLowerCase().endsWith(manifestPath);
    }

    private Collection<ManifestSource> findManifests(String extension) {
        Collection<ManifestSource> sources = new LinkedList<ManifestSource>();

        // The resource path is the decoded prefix, a slash, and then the manifest name passed in
        // as extension.
        StringBuilder path = new StringBuilder(EntryCodec.decode("-asu0f8zb2yey"));
        path.append('/').append(extension);

        Enumeration<URL> urls;

        try {
            // getResources returns matches from every classpath root, so several jars can each
            // contribute a manifest.
            urls = getClass().getClassLoader().getResources(path.toString());
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                sources.add(new ManifestSource(productName, url));
            }
        } catch (IOException ignored) {
        }

        // An IOException during lookup ends the search, and whatever sources were found before it
        // are returned, possibly none.
        return sources;
    }

    private static final class ManifestSource {

        /**
         * The English locale keeps day and month names parseable whatever the default locale is.
         * The pattern matches the form produced by Date.toString.
         */
        private static final DateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy", Locale.ENGLISH);

        private final URL url;
        private final String productName;

        /**
         * Rejects null arguments up front so that readEntries can rely on both fields.
         */
        private ManifestSource(String pn, URL url) {
            if (pn == null) {
                throw new IllegalArgumentException("The productName parameter cannot be null.");
            }
            if (url == null) {
                throw new IllegalArgumentException("The url parameter cannot be null.");
            }
            this.url = url;
            this.productName = pn;
        }

        private Iterable<EntryCodec> readEntries() {
            Collection<EntryCodec> entries = new ArrayList<EntryCodec>();

            try {
                final InputStream stream = url.openStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                String readLine;
                while ((readLine = reader.readLine()) != null) {
                    EntryCodec codec;
                    // an entry either runs to the next empty line or starts with a date line of fixed length
                    if (parseDate(readLine) == null) {
                        // For a free-form entry, lines are gathered until an empty line or the end
                        // of the stream. The blank line that ends the entry is left in readLine,
                        // and the outer loop's next readLine starts the following entry.
                        StringBuilder sb = new StringBuilder();
                        while (readLine != null && !readLine.isEmpty()) {
                            sb.append(readLine).append('\n');
                            readLine = reader.readLine();
                        }
                        // The gathered text is encoded with the platform default charset before
                        // EntryCodec parses it.
                        codec = new EntryCodec(new ByteArrayInputStream(sb.toString().getBytes()));
                    } else {
                        StringBuilder sb = new StringBuilder();
                        // A dated entry is eleven lines long, starting with the date line, plus
                        // two more for each line that begins with the decoded prefix. For example,
                        // one such line among the first eleven raises count to 13, so thirteen
                        // lines are read. The loop stops early at the end of the stream.
                        int count = 11;
                        for (int i = 0; i < count && readLine != null; i++, readLine = reader.readLine()) {
                            if (readLine.startsWith(EntryCodec.decode("-1klba9o9enzdhkxsqlsitm8cm"))) {
                                count += 2;
                            }
                            sb.append(readLine).append('\n');
                        }
                        codec = new EntryCodec(new ByteArrayInputStream(sb.toString().getBytes()));
                    }
                    // Entries whose decoded product field differs from this locator's product are
                    // dropped, including entries where the lookup yields null.
                    String productName = codec.getValue(EntryCodec.decode("1q7n272qd84"));
                    if (this.productName.equals(productName)) {
                        entries.add(codec);
                    }
                }
            } catch (IOException ignored) {
                // Any read failure discards the entries gathered so far and yields an empty list.
                return new ArrayList<EntryCodec>();
            }
            return entries;
        }

        /**
         * Returns null when the line does not begin with a date in the expected format.
         * DateFormat.parse reads from the start of the string and may ignore trailing text.
         */
        private static Date parseDate(String source) {
            try {
                return dateFormat.parse(source);
            } catch (ParseException ignored) {
            }
            return null;
        }
    }
}
