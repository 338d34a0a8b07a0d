package com.teamdev.jexplorer;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date format of the stored records. The stores split their lines on ':', so the pattern
 * holds none.
 */
final class DateFormats {

    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);

    private DateFormats() {
    }
}
