package com.obvetor.hioscreen.nanohttpd.protocols.http;

import com.obvetor.hioscreen.nanohttpd.protocols.http.response.Response;
import com.obvetor.hioscreen.nanohttpd.protocols.http.response.Status;
import com.obvetor.hioscreen.nanohttpd.protocols.http.sockets.DefaultServerSocketFactory;
import com.obvetor.hioscreen.nanohttpd.protocols.http.tempfiles.DefaultTempFileManagerFactory;
import com.obvetor.hioscreen.nanohttpd.protocols.http.tempfiles.ITempFileManager;
import com.obvetor.hioscreen.nanohttpd.protocols.http.threading.DefaultAsyncRunner;
import com.obvetor.hioscreen.nanohttpd.protocols.http.threading.IAsyncRunner;
import com.obvetor.hioscreen.nanohttpd.util.IFactory;
import com.obvetor.hioscreen.nanohttpd.util.IFactoryThrowing;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * Small embeddable HTTP/HTTPS server. Subclasses answer requests by overriding
 * {@link #serve(IHTTPSession)}; every accepted connection is handled by a {@link ClientHandler}
 * run through the {@link IAsyncRunner}.
 */
public abstract class NanoHTTPD {

    /**
     * Thrown while reading a request; the status is sent back to the client.
     */
    public static final class ResponseException extends Exception {

        private static final long serialVersionUID = 1L;

        private final Status status;

        public ResponseException(Status status, String message) {
            super(message);
            this.status = status;
        }

        public ResponseException(Status status, String message, Exception cause) {
            super(message, cause);
            this.status = status;
        }

        public Status getStatus() {
            return this.status;
        }
    }

    /**
     * Read timeout, in milliseconds, of accepted sockets when start() is called without one.
     */
    public static final int SOCKET_READ_TIMEOUT = 5000;

    public static final String MIME_PLAINTEXT = "text/plain";

    public static final Logger LOG = Logger.getLogger(NanoHTTPD.class.getName());

    private final String hostname;

    private final int myPort;

    private volatile ServerSocket myServerSocket;

    private Thread myThread;

    protected IFactoryThrowing<ServerSocket, IOException> serverSocketFactory = new DefaultServerSocketFactory();

    protected IFactory<ITempFileManager> tempFileManagerFactory = new DefaultTempFileManagerFactory();

    protected IAsyncRunner asyncRunner = new DefaultAsyncRunner();

    /**
     * Listens on every interface.
     */
    public NanoHTTPD(int port) {
        this(null, port);
    }

    public NanoHTTPD(String hostname, int port) {
        this.hostname = hostname;
        this.myPort = port;
    }

    /**
     * Builds an SSL server socket factory from a loaded keystore and a key manager factory already
     * initialised with it.
     */
    public static SSLServerSocketFactory makeSSLSocketFactory(KeyStore loadedKeyStore, KeyManagerFactory keyManagerFactory) throws IOException {
        try {
            if (loadedKeyStore == null) {
                throw new IOException("No keystore loaded");
            }
            SSLContext ctx = SSLContext.getInstance("TLS");
            // The server does not ask for client certificates, so no trust managers are needed.
            ctx.init(keyManagerFactory.getKeyManagers(), null, null);
            return ctx.getServerSocketFactory();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Serves HTTPS from the next start() on. A null protocol list keeps the factory's defaults.
     */
    public void makeSecure(final SSLServerSocketFactory sslServerSocketFactory, final String[] sslProtocols) {
        this.serverSocketFactory = new IFactoryThrowing<ServerSocket, IOException>() {

            @Override
            public ServerSocket create() throws IOException {
                SSLServerSocket ss = (SSLServerSocket) sslServerSocketFactory.createServerSocket();
                if (sslProtocols != null) {
                    ss.setEnabledProtocols(sslProtocols);
                }
                ss.setUseClientMode(false);
                ss.setWantClientAuth(false);
                ss.setNeedClientAuth(false);
                return ss;
            }
        };
    }

    /**
     * Override to answer a request.
     */
    public abstract Response serve(IHTTPSession session);

    /**
     * Starts the server with the default read timeout, on a daemon listener thread.
     */
    public void start() throws IOException {
        start(SOCKET_READ_TIMEOUT, true);
    }

    /**
     * Binds the port (an IOException such as a BindException is thrown here) and starts the
     * listener thread.
     *
     * @param timeout read timeout of accepted sockets in milliseconds, 0 for none
     * @param daemon  whether the listener thread is a daemon thread
     */
    public void start(final int timeout, boolean daemon) throws IOException {
        final ServerSocket serverSocket = this.serverSocketFactory.create();
        try {
            serverSocket.setReuseAddress(true);
            serverSocket.bind(this.hostname != null ? new InetSocketAddress(this.hostname, this.myPort) : new InetSocketAddress(this.myPort));
        } catch (IOException e) {
            safeClose(serverSocket);
            throw e;
        }
        this.myServerSocket = serverSocket;
        this.myThread = new Thread(new Runnable() {

            @Override
            public void run() {
                acceptLoop(serverSocket, timeout);
            }
        });
        this.myThread.setDaemon(daemon);
        this.myThread.setName("NanoHttpd Main Listener");
        this.myThread.start();
    }

    /**
     * Closes the listening socket and every open connection.
     */
    public void stop() {
        try {
            safeClose(this.myServerSocket);
            this.asyncRunner.closeAll();
            if (this.myThread != null) {
                this.myThread.join();
            }
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Could not stop all connections", e);
        }
    }

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "Could not close", e);
            }
        }
    }

    private void acceptLoop(ServerSocket serverSocket, int timeout) {
        while (!serverSocket.isClosed()) {
            Socket socket = null;
            try {
                socket = serverSocket.accept();
                if (timeout > 0) {
                    socket.setSoTimeout(timeout);
                }
                InputStream inputStream = socket.getInputStream();
                this.asyncRunner.exec(new ClientHandler(this, inputStream, socket));
            } catch (IOException e) {
                safeClose(socket);
                if (!serverSocket.isClosed()) {
                    LOG.log(Level.FINE, "Communication with the client broken", e);
                }
            }
        }
    }
}
