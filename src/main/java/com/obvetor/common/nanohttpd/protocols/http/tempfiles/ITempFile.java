package com.obvetor.common.nanohttpd.protocols.http.tempfiles;

import java.io.OutputStream;

/**
 * Temp file containing a requests file uploads.
 */
public interface ITempFile {
  /**
   * DefaultTempFileManager.clear calls this and logs failures instead of rethrowing them.
   */
  void delete() throws Exception;

  String getName();

  OutputStream open() throws Exception;
}
