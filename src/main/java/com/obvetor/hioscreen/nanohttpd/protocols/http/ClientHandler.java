package com.obvetor.hioscreen.nanohttpd.protocols.http;

import com.obvetor.hioscreen.nanohttpd.protocols.http.tempfiles.ITempFileManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import javax.net.ssl.SSLException;

/**
 * Serves the requests of one accepted connection, one after another while the client keeps it
 * alive, then closes it.
 */
public class ClientHandler implements Runnable {

    private final NanoHTTPD httpd;

    private final InputStream inputStream;

    private final Socket acceptSocket;

    public ClientHandler(NanoHTTPD httpd, InputStream inputStream, Socket acceptSocket) {
        this.httpd = httpd;
        this.inputStream = inputStream;
        this.acceptSocket = acceptSocket;
    }

    /**
     * Closes the connection; a request being served fails with a SocketException.
     */
    public void close() {
        NanoHTTPD.safeClose(this.inputStream);
        NanoHTTPD.safeClose(this.acceptSocket);
    }

    @Override
    public void run() {
        OutputStream outputStream = null;
        try {
            outputStream = this.acceptSocket.getOutputStream();
            ITempFileManager tempFileManager = this.httpd.tempFileManagerFactory.create();
            HTTPSession session = new HTTPSession(this.httpd, tempFileManager, this.inputStream, outputStream);
            while (!this.acceptSocket.isClosed() && session.execute()) {
                // keep-alive: next request on the same connection
            }
        } catch (SocketException | SocketTimeoutException | SSLException e) {
            // Closed by the client or by stop(), idle past the read timeout, or a failed handshake.
            NanoHTTPD.LOG.log(Level.FINE, "Connection closed", e);
        } catch (Exception e) {
            NanoHTTPD.LOG.log(Level.WARNING, "Communication with the client broken, or a bug in the handler code", e);
        } finally {
            NanoHTTPD.safeClose(outputStream);
            NanoHTTPD.safeClose(this.inputStream);
            NanoHTTPD.safeClose(this.acceptSocket);
            this.httpd.asyncRunner.closed(this);
        }
    }
}
