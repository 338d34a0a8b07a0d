package com.teamdev.jexplorer;

/**
 * Specifies the types of internet cache entries.
 */
public enum InternetCacheEntry {
    /**
     * The entry is a normal cache entry. It is not sticky, edited, or trackable.
     */
    NORMAL_CACHE_ENTRY(0x00000001L),
    /**
     * The entry is sticky. These URLs are not deleted from the cache when the cache is cleared using a standard cache cleanup method.
     */
    STICKY_CACHE_ENTRY(0x00000004L),
    /**
     * The entry has a special-edit handle because the file is being edited in a cache container.
     */
    EDITED_CACHE_ENTRY(0x00000008L),
    /**
     * The entry is trackable offline.
     */
    TRACK_OFFLINE_CACHE_ENTRY(0x00000010L),
    /**
     * The entry is trackable online.
     */
    TRACK_ONLINE_CACHE_ENTRY(0x00000020L),
    /**
     * This entry can have data written to it.
     */
    SPARSE_CACHE_ENTRY(0x00010000L),
    /**
     * The cache entry applies to the visited URL history component of the Internet Explorer data cache.
     */
    URLHISTORY_CACHE_ENTRY(0x00200000L),
    /**
     * The cache entry applies to the cookie cache component of the Internet Explorer data cache.
     */
    COOKIE_CACHE_ENTRY(0x00100000L),
    /**
     * Declaration order is not value order (COOKIE follows URLHISTORY), so ordinal() must not
     * stand in for getValue().
     */
    ;


    /**
     * Package-private. Each value is a single bit, so entry types can be combined or tested with
     * bitwise operations.
     */
    final long getValue() {
        return value;
    }


    private InternetCacheEntry(long value) {
        this.value = value;
    }
    private final long value;
}
