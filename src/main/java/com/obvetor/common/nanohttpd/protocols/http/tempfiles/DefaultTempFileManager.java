/*
 * Tracks every temp file it creates in the JVM temp directory, so that clear() can delete them all
 * at once. A failed deletion is logged and skipped, and the list is still emptied.
 */
package com.obvetor.common.nanohttpd.protocols.http.tempfiles;

import com.obvetor.common.nanohttpd.protocols.http.NanoHTTPD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Default strategy for creating and cleaning up temporary files.
 */
public class DefaultTempFileManager implements ITempFileManager {
  private final File tmpdir;
  private final List<ITempFile> tempFiles;

  public DefaultTempFileManager() {
    this.tmpdir = new File(System.getProperty("java.io.tmpdir"));
    if (!tmpdir.exists()) {
      tmpdir.mkdirs();
    }
    this.tempFiles = new ArrayList<ITempFile>();
  }

  @Override
  public void clear() {
    for (ITempFile file : this.tempFiles) {
      try {
        file.delete();
      } catch (Exception ignored) {
        NanoHTTPD.LOG.log(Level.WARNING, "could not delete file ", ignored);
      }
    }
    // The list is emptied even after failed deletes, so a file that could not be deleted is not
    // retried by a later clear().
    this.tempFiles.clear();
  }

  @Override
  public ITempFile createTempFile(String filename_hint) throws Exception {
    DefaultTempFile tempFile = new DefaultTempFile(this.tmpdir);
    this.tempFiles.add(tempFile);
    return tempFile;
  }
}
