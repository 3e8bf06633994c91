package com.obvetor.hioscreen.nanohttpd.protocols.http.sockets;

import com.obvetor.hioscreen.nanohttpd.util.IFactoryThrowing;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The default socket factory. Creates plain, unbound server sockets.
 */
public class DefaultServerSocketFactory implements IFactoryThrowing<ServerSocket, IOException> {

    @Override
    public ServerSocket create() throws IOException {
        // Left unbound, so the caller chooses address and port and can set socket options before
        // binding.
        return new ServerSocket();
    }
}
