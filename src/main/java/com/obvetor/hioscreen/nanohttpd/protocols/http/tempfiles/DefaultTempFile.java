/*
 * Each instance creates its real file right away; open() and delete() share the fstream field, so
 * a second open() closes the earlier stream first, and delete() closes any open stream before
 * removing the file.
 */
package com.obvetor.hioscreen.nanohttpd.protocols.http.tempfiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A temp file in the given directory, created at once and removed by delete().
 */
public class DefaultTempFile implements ITempFile {

    private final File file;

    private OutputStream fstream;

    public DefaultTempFile(File tempdir) throws IOException {
        this.file = File.createTempFile("NanoHTTPD-", "", tempdir);
    }

    @Override
    public void delete() throws Exception {
        if (this.fstream != null) {
            this.fstream.close();
        }
        // A failed delete is an error only while the file still exists, so a file that is already
        // gone passes quietly.
        if (!this.file.delete() && this.file.exists()) {
            throw new Exception("could not delete temporary file: " + this.file.getAbsolutePath());
        }
    }

    @Override
    public String getName() {
        return this.file.getAbsolutePath();
    }

    @Override
    public OutputStream open() throws Exception {
        if (this.fstream != null) {
            this.fstream.close();
        }
        this.fstream = new FileOutputStream(this.file);
        return this.fstream;
    }
}
