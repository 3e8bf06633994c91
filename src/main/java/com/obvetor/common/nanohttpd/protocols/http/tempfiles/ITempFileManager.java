package com.obvetor.common.nanohttpd.protocols.http.tempfiles;

/**
 * Temp file manager.
 *
 * <p>
 * Temp file managers are created 1-to-1 with incoming requests, to create and cleanup temporary files created as a result of handling the request.
 * </p>
 */
public interface ITempFileManager {
  /**
   * In DefaultTempFileManager this deletes every tracked file and forgets them.
   */
  void clear();

  ITempFile createTempFile(String filename_hint) throws Exception;
}
