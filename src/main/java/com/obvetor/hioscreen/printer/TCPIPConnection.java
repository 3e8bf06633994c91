/*
 * Sends printer bytes over a TCP socket and reads status replies on a background thread. The
 * constructor connects with a 15-second timeout, then starts ConnectionStatusMonitor, which reads
 * one response at a time. It keeps a single-byte reply as the status and waits until getStatus
 * hands that status back. Sending, reading status and closing all lock the connection object. If
 * the monitor sees the stream end or fail while the connection is still marked working, it records
 * TCP_UNEXPECTED_FIN and closes, so later calls throw that code.
 */
package com.obvetor.hioscreen.printer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class TCPIPConnection implements IConnection {
    /**
     * 15000 ms is used as both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15 * 1000;

    private final Socket clientSocket;
    private final OutputStream outToServer;
    private boolean isConnectionWorking;
    /**
     * Set only by the monitor thread when the stream ends unexpectedly; null means the generic
     * CONNECTION_FAILED is reported.
     */
    private DeviceException.ErrorCode errorCode = null;

    private ConnectionStatusMonitor statusMonitor;

    public TCPIPConnection(String ipAddress, int port) throws DeviceException {
        try {
            InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);

            clientSocket = new Socket();
            clientSocket.setSoTimeout(TIMEOUT);
            clientSocket.connect(socketAddress, TIMEOUT);

            outToServer = clientSocket.getOutputStream();

            isConnectionWorking = true;

            initializeConnectionStatusMonitor();
        } catch (IOException e) {
            // The socket is released before the failure is reported.
            close();
            throw new DeviceException(DeviceException.ErrorCode.CONNECTION_FAILED);
        }
    }

    private void initializeConnectionStatusMonitor() {
        statusMonitor = new ConnectionStatusMonitor(clientSocket);
        statusMonitor.start();
    }

    @Override
    public void sendByteSequence(byte[] byteSequence) throws DeviceException {
        synchronized (this) {
            try {
                // After close, or after the monitor has ended the connection, a send fails with
                // the stored reason.
                if (!isConnectionWorking) {
                    throw new DeviceException((errorCode == null) ?
                            DeviceException.ErrorCode.CONNECTION_FAILED : errorCode);
                }

                final int mtu = 1024;

                if ((byteSequence != null) && (byteSequence.length > 0)) {
                    // 2500 bytes are written as 1024, 1024 and 452.
                    for (int bytesToBeSent = 0; bytesToBeSent < byteSequence.length; bytesToBeSent += mtu) {
                        int currentMaxSize = Math.min(mtu, byteSequence.length - bytesToBeSent);
                        outToServer.write(byteSequence, bytesToBeSent, currentMaxSize);
                    }
                }
            } catch (IOException e) {
                throw new DeviceException(DeviceException.ErrorCode.CONNECTION_FAILED);
            }
        }
    }

    @Override
    public void close() throws DeviceException {
        synchronized (this) {
            try {
                // Shuts down the streams, then closes the socket. With the flag cleared first,
                // the monitor thread exits without recording an error.
                if (isConnectionWorking) {
                    if (!clientSocket.isOutputShutdown()) {
                        clientSocket.shutdownOutput();
                    }

                    if (!clientSocket.isInputShutdown()) {
                        clientSocket.shutdownInput();
                    }
                }
            } catch (IOException e) {
                throw new DeviceException(DeviceException.ErrorCode.CONNECTION_FAILED);
            } finally {
                // The flag is cleared and the socket closed even if a shutdown call threw.
                isConnectionWorking = false;

                if (statusMonitor != null) {
                    // Interrupting ends the monitor's wait(), which takes it out of its loop.
                    statusMonitor.interrupt();
                }

                try {
                    clientSocket.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
        }
    }

    @Override
    public byte recieveStatusResponse() throws DeviceException {
        synchronized (this) {
            if (!isConnectionWorking) {
                throw new DeviceException((errorCode == null) ?
                        DeviceException.ErrorCode.CONNECTION_FAILED : errorCode);
            }

            // This blocks until the monitor has a response ready, while still holding the
            // connection lock.
            return statusMonitor.getStatus();
        }
    }

    private class ConnectionStatusMonitor extends Thread {
        private final Socket socket;
        private byte status;
        /**
         * Handshake flag: the monitor sets it when a response is ready, and getStatus clears it.
         */
        private final AtomicBoolean isReady = new AtomicBoolean(false);

        public ConnectionStatusMonitor(Socket socket) {
            this.socket = socket;
        }

        public byte getStatus() {
            while (!isReady.compareAndSet(true, false));

            synchronized (this) {
                try {
                    return status;
                } finally {
                    // notify wakes the monitor from wait() so it reads the next response.
                    notify();
                }
            }
        }

        private void initializeResponse() {
            synchronized (this) {
                status = 0;
            }
        }

        @Override
        public void run() {
            InputStream dataInput = null;

            try {
                dataInput = new BufferedInputStream(socket.getInputStream());
            } catch (Exception e) {
                // Without a stream the loop is skipped and the connection gets closed
            }

            int readSize = 1024;
            byte[] bytesRead = new byte [readSize];

            while (dataInput != null) {
                try {
                    synchronized (this) {
                        // The status is reset to 0 each round, so a round without a single-byte
                        // reply reports 0.
                        initializeResponse();

                        if (socket.isInputShutdown()) {
                            break;
                        }

                        int bytesRecieved = dataInput.read();

                        if (bytesRecieved < 0) {
                            break;
                        }

                        // If more bytes follow at once, they are all drained as one response, and
                        // the status stays 0.
                        if (dataInput.available() > 0) {
                            ByteArrayOutputStream complexResponse = new ByteArrayOutputStream();
                            complexResponse.write(bytesRecieved);

                            do {
                                bytesRead = new byte [readSize];

                                bytesRecieved = dataInput.read(bytesRead);
                                complexResponse.write(bytesRead, 0, bytesRecieved);
                            } while (dataInput.available() > 0);
                        } else {
                            status = (byte) bytesRecieved;
                        }

                        isReady.set(true);
                        // wait() releases this lock until getStatus notifies, so one response is
                        // read per status request.
                        wait();
                    }
                } catch (SocketTimeoutException e) {
                    // A read timeout is not fatal, keep listening
                    isReady.set(true);
                } catch (Exception e){
                    break;
                }
            }

            // This is set before taking the connection lock, so a caller spinning in getStatus
            // while holding that lock is let go first.
            isReady.set(true);

            synchronized (TCPIPConnection.this) {
                if (isConnectionWorking) {
                    errorCode = DeviceException.ErrorCode.TCP_UNEXPECTED_FIN;

                    try {
                        TCPIPConnection.this.close();
                    } catch (Exception e){
                        // Do nothing.
                    }
                }
            }
        }
    }
}
