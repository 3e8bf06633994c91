/*
 * Each create() call returns a new DefaultTempFileManager, so each caller gets its own list of
 * tracked files.
 */
package com.obvetor.hioscreen.nanohttpd.protocols.http.tempfiles;

import com.obvetor.hioscreen.nanohttpd.util.IFactory;

/**
 * Factory to create temp file managers.
 *
 */
public class DefaultTempFileManagerFactory implements IFactory<ITempFileManager> {

    @Override
    public ITempFileManager create() {
        return new DefaultTempFileManager();
    }
}
