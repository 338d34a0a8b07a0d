/*
 * Keeps a list of records in a text file, one encoded line per record, using the list held by the
 * inherited RecordStore. load decodes each line with EntryCodec, splits it into key, version and
 * timestamp, and adds the resulting Record. persist goes the other way: it joins each record's
 * fields with ':', encodes the result and writes it as one line. save only creates an empty file
 * and writes no records. Exceptions are caught and not reported, so a failed load keeps any
 * records added before the failure.
 */
package com.teamdev.jexplorer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

class FileEntryStore extends RecordStore {
  private final File file;

  FileEntryStore(File file) {
    this.file = file;
  }

  final boolean exists() {
    return file.exists();
  }

  final boolean save() {
    try {
      // createNewFile returns false when the file already exists, and any exception also yields
      // false.
      return file.createNewFile();
    } catch (Exception e) {
      return false;
    }
  }

  final void load() {
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(file);
      InputStreamReader reader = new InputStreamReader(inputStream);
      BufferedReader bufferedReader = new BufferedReader(reader);

      // each line holds three ':'-separated fields
      for (String line = bufferedReader.readLine(); line != null;
           line = bufferedReader.readLine()) {
        // Lines are decoded before splitting. StringTokenizer skips empty tokens, so "k::t" yields
        // only two tokens and is dropped. Tokens after the third are ignored, so "k:3:t:x" becomes
        // key k, version 3, timestamp t.
        StringTokenizer tokenizer = new StringTokenizer(EntryCodec.decode(line), ":");

        if (tokenizer.hasMoreTokens()) {
          String key = tokenizer.nextToken();

          if (tokenizer.hasMoreTokens()) {
            String version = tokenizer.nextToken();

            if (tokenizer.hasMoreTokens()) {
              String timestamp = tokenizer.nextToken();
              Record record = new Record(key, version, timestamp);

              // A record is added only when all three tokens are present; shorter lines are
              // skipped.
              addRecord(record);
            }
          }
        }
      }

      bufferedReader.close();
      reader.close();
    } catch (Exception e) {
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception e) {
        }
      }
    }
  }

  final void persist() {
    FileOutputStream fileOutputStream = null;
    try {
      // Passing false truncates the file, so afterwards it holds only the records that are in the
      // store now.
      fileOutputStream = new FileOutputStream(file, false);
      int length = size();

      for (int i = 0; i < length; i++) {
        Record record = getRecord(i);
        StringBuffer buffer = new StringBuffer();

        buffer.append(record.getKey()).append(':');
        buffer.append(String.valueOf(record.getVersion())).append(':');
        buffer.append(record.formatDate());

        // getBytes and the reader in load both use the platform default charset.
        fileOutputStream.write(EntryCodec.encode(buffer.toString()).getBytes());
        fileOutputStream.write('\n');
        fileOutputStream.flush();
      }
    } catch (Exception e) {
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (Exception e) {
        }
      }
    }
  }
}
