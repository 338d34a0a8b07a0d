package com.teamdev.jexplorer;

/**
 * Levels of data encryption implemented in websites.
 */
public enum DataEncryptionLevel {
    /**
     * These are the integer codes that fromInt converts. Keep them unique, because the lookup
     * returns the first match.
     */
    UNSECURE(0),
    MIXED(1),
    UNKNOWN_BITS(2),
    ENC_40BIT(3),
    ENC_56BIT(4),
    FORTEZZA(5),
    ENC_128BIT(6);

    private final int value;

    DataEncryptionLevel(int value) {
        this.value = value;
    }

    /**
     * Converts int to <code>DataEncryptionLevel</code>.
     *
     * @param value the int value.
     * @return <code>DataEncryptionLevel</code> of the specified int value. Returns <code>null</code> if the int value
     * is not one of standard implementations.
     */
    public static DataEncryptionLevel fromInt(int value) {
        // An unknown code yields null rather than an exception, so callers must check for null.
        for (DataEncryptionLevel type : DataEncryptionLevel.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
