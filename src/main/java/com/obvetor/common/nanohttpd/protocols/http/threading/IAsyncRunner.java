package com.obvetor.common.nanohttpd.protocols.http.threading;

import com.obvetor.common.nanohttpd.protocols.http.ClientHandler;

/**
 * Handles how the clients get run.
 *
 * <p>
 * A strategy to handle how the <i>NanoHTTPD</i> server runs its clients. Having this information is useful to cleanly stop a server, i.e. without having any runaway threads in the system.
 * </p>
 */
public interface IAsyncRunner {
  /**
   * Kill all running clients.
   */
  void closeAll();

  /**
   * Close a client.
   */
  void closed(ClientHandler clientHandler);

  /**
   * Run a client.
   */
  void exec(ClientHandler clientHandler);
}
