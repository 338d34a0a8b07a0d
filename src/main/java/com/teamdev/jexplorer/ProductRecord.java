package com.teamdev.jexplorer;

/**
 * One licence record and the manifest it was read from.
 */
public class ProductRecord {

    private final EntryCodec entries;
    private final String source;

    public ProductRecord(EntryCodec entries, String source) {
        this.entries = entries;
        this.source = source;
    }
}
