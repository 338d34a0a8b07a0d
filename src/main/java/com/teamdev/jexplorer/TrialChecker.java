/*
 * Checks a target record against copies kept in five stores: three file stores and two preferences
 * nodes. Construction loads each store that exists and seeds each one that does not with the
 * target. isBefore then scans every loaded entry, and update writes the target's date into all
 * stores.
 */
package com.teamdev.jexplorer;

import java.util.Date;

public final class TrialChecker {

    private final RecordStore[] stores = new RecordStore[]{
            new PrimaryFileStore("ecjgpw1257bg77iav"),
            new PrimaryFileStore("-5fz9u9b1d9n77sjezuuai80ktm4k8yjirbsplio9m6yt0"),
            new SecondaryFileStore(),
            new PreferencesStore("-6bspffqi914xs2ut3d0ieleutxmzj0t4zx"),
            new PreferencesStore("ws9f9lj0luj1n2woe9gkorn")
    };

    private final Record target;

    public TrialChecker(Record target) {
        this.target = target;
        // initialization
        for (int i = 0; i < stores.length; i++) {
            RecordStore recordStore = stores[i];
            if (recordStore.exists()) {
                recordStore.load();
            } else {
                recordStore.save();
                recordStore.addRecord(target);
                recordStore.persist();
            }
        }
    }

    /**
     * True as soon as any store holds an entry with the target's key and version dated strictly
     * earlier than d; entries for other keys or versions are ignored, and empty stores give false.
     */
    public final boolean isBefore(Date d) {
        for (int i = 0; i < stores.length; i++) {
            RecordStore store = stores[i];
            int size = store.size();
            for (int j = 0; j < size; j++) {
                Record record = store.getRecord(j);
                if (record.getKey().equals(target.getKey())
                        && record.getVersion() == target.getVersion()
                        && record.getDate().compareTo(d) < 0
                        ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * updateRecord changes only matching entries, so a store lacking the target's key and version
     * is persisted with its entries unchanged.
     */
    final void update() {
        for (int i = 0; i < stores.length; i++) {
            RecordStore store = stores[i];
            store.updateRecord(target);
            store.persist();
        }

    }

}
