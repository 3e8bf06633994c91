package com.obvetor.common.nanohttpd.protocols.http.tempfiles;

import com.obvetor.common.nanohttpd.util.IFactory;

/**
 * Default strategy for creating and cleaning up temporary files.
 */
public class DefaultTempFileManagerFactory implements IFactory<ITempFileManager> {
  @Override
  public ITempFileManager create() {
    // Each call builds a new manager, one for each request.
    return new DefaultTempFileManager();
  }
}
