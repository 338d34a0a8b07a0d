/*
 * Base for the places a list of Record entries is kept. Subclasses implement exists, save, load
 * and persist against their own storage, and this class holds the in-memory list that they fill
 * and write out.
 */
package com.teamdev.jexplorer;

import java.util.LinkedList;
import java.util.List;

abstract class RecordStore {
    private final List records = new LinkedList();

    protected RecordStore() {
    }

    abstract boolean exists();

    abstract boolean save();

    abstract void load();

    abstract void persist();

    /**
     * Duplicates by key and version are ignored even if their dates differ, so the first record
     * added for a pair wins.
     */
    final void addRecord(Record record) {
        int size = size();
        for (int i = 0; i < size; i++) {
            Record r = getRecord(i);
            if (record.getKey().equals(r.getKey()) && record.getVersion() == r.getVersion()) {
                return;
            }
        }
        records.add(record);
    }

    final int size() {
        return records.size();
    }

    final Record getRecord(int i) {
        return (Record) records.get(i);
    }

    /**
     * Copies the date onto the stored entry with the same key and version; if none matches,
     * nothing is added, and the change stays in memory until persist is called.
     */
    public final void updateRecord(Record record) {
        int size = size();
        for (int i = 0; i < size; i++) {
            Record r = getRecord(i);
            if (record.getKey().equals(r.getKey()) && record.getVersion() == r.getVersion()) {
                r.setDate(record.getDate());
                return;
            }
        }
    }
}
