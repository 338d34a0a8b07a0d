/*
 * File store at a decoded name, under a parent path read from a system property.
 */
package com.teamdev.jexplorer;

import java.io.File;

final class PrimaryFileStore extends FileEntryStore {

    PrimaryFileStore(String name) {
        super(new File(System.getProperty(EntryCodec.decode("4edjhtgxnj7kqwlxzq1v1u")), EntryCodec.decode(name)));
    }

}
