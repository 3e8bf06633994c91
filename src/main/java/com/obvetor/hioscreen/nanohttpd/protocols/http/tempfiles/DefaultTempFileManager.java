/*
 * Creates temporary files in the JVM temp directory and keeps each one in a list, so that one
 * clear() call can delete them all. The directory is resolved once in the constructor and made if
 * missing.
 */
package com.obvetor.hioscreen.nanohttpd.protocols.http.tempfiles;

import com.obvetor.hioscreen.nanohttpd.protocols.http.NanoHTTPD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Default strategy for creating and cleaning up temporary files.
 *
 */
public class DefaultTempFileManager implements ITempFileManager {

    private final File tmpdir;

    private final List<ITempFile> tempFiles;

    public DefaultTempFileManager() {
        this.tmpdir = new File(System.getProperty("java.io.tmpdir"));
        if (!tmpdir.exists()) {
            tmpdir.mkdirs();
        }
        this.tempFiles = new ArrayList<>();
    }

    @Override
    public void clear() {
        // A failed delete is logged and skipped, so the other files are still tried. The list is
        // emptied afterwards either way, so a file that failed to delete is no longer tracked.
        for (ITempFile file : this.tempFiles) {
            try {
                file.delete();
            } catch (Exception e) {
            	NanoHTTPD.LOG.log(Level.WARNING, "could not delete file ", e);
            }
        }
        this.tempFiles.clear();
    }

    @Override
    public ITempFile createTempFile(String filename_hint) throws Exception {
        DefaultTempFile tempFile = new DefaultTempFile(this.tmpdir);
        this.tempFiles.add(tempFile);
        return tempFile;
    }
}
