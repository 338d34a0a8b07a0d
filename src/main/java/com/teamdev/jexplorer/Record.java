/*
 * Holds one entry: a key, an integer version and a date. The public constructor parses a version
 * string leniently and takes the Date as given. The package constructor, used when reading stored
 * entries, expects an integer version and parses the date text with the shared
 * DateFormats.dateFormat, which formatDate also uses for writing. Equality and hash code cover all
 * three fields, but stores match entries on key and version only.
 */
package com.teamdev.jexplorer;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Record {

    private Date date;
    private String key;
    private int version;

    public Record(String key, String version, Date date) {
        this.key = key;
        this.date = date;
        // Only the text before the first dot is parsed, so "2.5" gives 2, and a failure there
        // propagates; a string with no dot, or one starting with a dot such as ".5", is parsed
        // whole and becomes -1 if that fails.
        int index = version.indexOf('.');
        if (index > 0) {
            this.version = Integer.parseInt(version.substring(0, index));
        } else {
            try {
                this.version = Integer.parseInt(version);
            } catch (Exception e) {
                this.version = -1;
            }
        }
    }

    Record(String key, String version, String date) {
        this.key = key;
        // Unlike the public constructor, the version must be a plain integer or
        // NumberFormatException propagates; an unparsable date falls back to the current time.
        this.version = Integer.parseInt(version);
        try {
            this.date = DateFormats.dateFormat.parse(date);
        } catch (Exception e) {
            this.date = new Date();
        }
    }

    final Date getDate() {
        return date;
    }

    final void setDate(Date date) {
        this.date = date;
    }

    final String getKey() {
        return key;
    }

    final int getVersion() {
        return version;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Record)) return false;

        final Record record = (Record) o;

        if (version != record.version) return false;
        if (date != null ? !date.equals(record.date) : record.date != null) return false;
        if (key != null ? !key.equals(record.key) : record.key != null) return false;

        return true;
    }

    public final int hashCode() {
        int result;
        result = (date != null ? date.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + version;
        return result;
    }

    protected final String formatDate() {
        SimpleDateFormat format = DateFormats.dateFormat;
        return format.format(date);
    }

}
