package com.obvetor.hioscreen.nanohttpd.protocols.http.tempfiles;

/**
 * Temp file manager.
 *
 */
public interface ITempFileManager {

    /**
     * Deletes all temp files.
     */
    void clear();

    /**
     * The hint may be ignored, as DefaultTempFileManager does.
     */
    ITempFile createTempFile(String filename_hint) throws Exception;
}
