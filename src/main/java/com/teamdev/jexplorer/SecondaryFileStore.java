/*
 * File store at a fixed decoded name, under a parent path read from a system property.
 */
package com.teamdev.jexplorer;

import java.io.File;

final class SecondaryFileStore extends FileEntryStore {

    SecondaryFileStore() {
        super(new File(System.getProperty(EntryCodec.decode("-8dwi3nrcrep8rf")), EntryCodec.decode("gxqv0e5rgxkveim8eycy")));
    }

}
