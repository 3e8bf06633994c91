/*
 * Describes one temporary file that has a name, can be opened for writing and can be deleted.
 */
package com.obvetor.hioscreen.nanohttpd.protocols.http.tempfiles;

import java.io.OutputStream;

/**
 * Temp file handling strategy.
 *
 */
public interface ITempFile {

    void delete() throws Exception;

    String getName();

    OutputStream open() throws Exception;
}
