/*
 * Tests the licence bookkeeping: FileEntryStore writing dated product records to a file and
 * reading them back, and the evaluation check run by RuntimeInitializer, which passes while the
 * recorded first use is 29 days old and throws BrowserException at 31. The stores find their
 * directories through the system properties named in STORE_DIRECTORIES; the evaluation test points
 * them at fresh temporary folders and restores the earlier values in finally, because system
 * properties are shared by the whole JVM.
 */
package com.teamdev.jexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teamdev.jexplorer.internal.RuntimeInitializer;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenceTest {

    /**
     * The system properties that name the directories of the file stores, as the stores name them.
     */
    private static final String[] STORE_DIRECTORIES = {"4edjhtgxnj7kqwlxzq1v1u", "-8dwi3nrcrep8rf"};

    /**
     * Record key checked against the stores: the package name of ProductInfo.
     */
    private static final String PRODUCT = ProductInfo.class.getPackage().getName();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static Date daysAgo(int days) {
        // A date that many whole days before now; 3 gives now minus 259,200,000 ms.
        return new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days));
    }

    @Test
    public void fileStoreReadsBackWhatItWrites() throws Exception {
        File file = new File(temp.getRoot(), "records");
        FileEntryStore written = new FileEntryStore(file);
        assertTrue(written.save());
        Date date = daysAgo(3);
        // Three records for one key: version '2.1' three days old, then version '3' twice with
        // different dates.
        written.addRecord(new Record("key", "2.1", date));
        written.addRecord(new Record("key", "3", new Date()));
        written.addRecord(new Record("key", "3", date));
        written.persist();

        FileEntryStore read = new FileEntryStore(file);
        read.load();

        // Only two come back, so the two version-3 records collapse into one.
        assertEquals(2, read.size());
        assertEquals("key", read.getRecord(0).getKey());
        // '2.1' reads back as 2, so getVersion keeps only the leading whole number.
        assertEquals(2, read.getRecord(0).getVersion());
        // Date equality is exact to the millisecond.
        assertEquals(date, read.getRecord(0).getDate());
        assertEquals(3, read.getRecord(1).getVersion());
    }

    @Test
    public void evaluationPeriodLastsThirtyDaysFromFirstUse() throws Exception {
        String[] saved = new String[STORE_DIRECTORIES.length];
        for (int i = 0; i < saved.length; i++) {
            saved[i] = System.getProperty(STORE_DIRECTORIES[i]);
        }
        try {
            // First use in an empty folder: initialize writes three store files there.
            File firstUse = pointStoresAt(temp.newFolder());
            RuntimeInitializer.getInstance().initialize();
            File[] stores = firstUse.listFiles();
            assertEquals(3, stores.length);
            FileEntryStore store = new FileEntryStore(stores[0]);
            store.load();
            assertEquals(PRODUCT, store.getRecord(0).getKey());
            // The first record is dated now, which is after one day ago.
            assertTrue(store.getRecord(0).getDate().after(daysAgo(1)));

            pointStoresAt(temp.newFolder());
            // With a first use recorded 29 days ago initialize still passes.
            new TrialChecker(new Record(PRODUCT, ProductInfo.getVersion(), daysAgo(29)));
            RuntimeInitializer.getInstance().initialize();

            pointStoresAt(temp.newFolder());
            new TrialChecker(new Record(PRODUCT, ProductInfo.getVersion(), daysAgo(31)));
            try {
                RuntimeInitializer.getInstance().initialize();
                fail("A use recorded 31 days ago must end the evaluation period");
            } catch (BrowserException e) {
                assertTrue(e.getMessage().contains("evaluation period has ended"));
            }
        } finally {
            for (int i = 0; i < saved.length; i++) {
                // setProperty rejects null, so a property that was unset is cleared instead.
                if (saved[i] == null) {
                    System.clearProperty(STORE_DIRECTORIES[i]);
                } else {
                    System.setProperty(STORE_DIRECTORIES[i], saved[i]);
                }
            }
        }
    }

    /**
     * Sets every store property to the same folder so all stores write there, and returns that
     * folder.
     */
    private static File pointStoresAt(File directory) {
        for (String property : STORE_DIRECTORIES) {
            System.setProperty(property, directory.getAbsolutePath());
        }
        return directory;
    }
}
