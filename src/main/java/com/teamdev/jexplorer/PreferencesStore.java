/*
 * Keeps record-store entries in the current user's Java Preferences tree, under a node whose path
 * is decoded from the constructor argument on every call. Each record becomes one preference: its
 * encoded key is the record key, and its encoded value is the version and the formatted date
 * joined by a colon. load reverses this into Record objects added through addRecord. save creates
 * and flushes the node, persist writes every in-memory record, and exists reports whether the node
 * is already there.
 */
package com.teamdev.jexplorer;

import java.util.StringTokenizer;
import java.util.prefs.Preferences;

final class PreferencesStore extends RecordStore {

    private final String nodePath;

    PreferencesStore(final String nodePath) {
        this.nodePath = nodePath;
    }

    /**
     * Preferences.node creates the node if it is missing, so flushing here writes out a possibly
     * empty node; any failure is reported as false rather than thrown.
     */
    final boolean save() {
        Preferences prefs = Preferences.userRoot();
        Preferences d = prefs.node(EntryCodec.decode(nodePath));
        try {
            d.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    final void load() {
        try {
            Preferences prefs = Preferences.userRoot();
            Preferences d = prefs.node(EntryCodec.decode(nodePath));
            // Any exception ends the loop and leaves only the records added so far, including a
            // version that Integer.parseInt rejects in the Record constructor.
            String[] keys = d.keys();
            for (int i = 0; i < keys.length; i++) {
                String key = EntryCodec.decode(keys[i]);
                String value = d.get(keys[i], "");
                value = EntryCodec.decode(value);
                // stored value has the form "version:date"
                StringTokenizer tokenizer = new StringTokenizer(value, ":");
                // A value without a colon yields one token and is skipped; with more colons, only
                // the text up to the second colon becomes the date, e.g. "3:a:b" gives version 3
                // and date "a".
                if (tokenizer.hasMoreTokens()) {
                    String version = tokenizer.nextToken();
                    if (tokenizer.hasMoreTokens()) {
                        String date = tokenizer.nextToken();
                        addRecord(new Record(key, version, date));
                    }
                }
            }
        } catch (Exception le) {
        }
    }

    final void persist() {
        try {
            Preferences prefs = Preferences.userRoot();
            Preferences d = prefs.node(EntryCodec.decode(nodePath));
            int size = size();
            for (int i = 0; i < size; i++) {
                Record record = getRecord(i);
                StringBuffer sb = new StringBuffer();
                sb.append(record.getVersion())
                        .append(':')
                        .append(record.formatDate());
                d.put(
                        EntryCodec.encode(record.getKey()),
                        EntryCodec.encode(sb.toString())
                );
                // Flushing inside the loop writes each entry as soon as it is put; an exception
                // stops at that record and is printed, not rethrown.
                d.flush();
            }
        } catch (Exception se) {
            se.printStackTrace();
        }
    }

    /**
     * A failed lookup counts as absent, which makes TrialChecker create this node and seed it with
     * its target.
     */
    final boolean exists() {
        try {
            Preferences prefs = Preferences.userRoot();
            return prefs.nodeExists(EntryCodec.decode(nodePath));
        } catch (Exception e) {
            return false;
        }
    }

}
