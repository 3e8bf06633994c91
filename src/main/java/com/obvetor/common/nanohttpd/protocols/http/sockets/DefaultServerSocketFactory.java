/*
 * Supplies a new, unbound ServerSocket on each create() call and passes any IOException to the
 * caller.
 */
package com.obvetor.common.nanohttpd.protocols.http.sockets;

import com.obvetor.common.nanohttpd.util.IFactoryThrowing;

import java.io.IOException;
import java.net.ServerSocket;

public class DefaultServerSocketFactory implements IFactoryThrowing<ServerSocket, IOException> {
  @Override
  public ServerSocket create() throws IOException {
    return new ServerSocket();
  }
}
