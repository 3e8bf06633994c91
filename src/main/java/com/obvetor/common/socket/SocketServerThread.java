/*
 * Listens on a TCP port and hands each accepted connection to SocketServerReplyThread, calling its
 * run method on this thread, so clients are served one at a time. Because the server socket is a
 * static field, only the first instance to start opens it and loops; a later instance finds it set
 * and returns at once.
 */
package com.obvetor.common.socket;

import com.obvetor.hioscreen.HioScreenActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketServerThread extends Thread {
    private final HioScreenActivity activity;
    private static ServerSocket serverSocket;
    private final int socketServerPORT;
    private final String terminalId;

    public SocketServerThread(int socketServerPORT, HioScreenActivity activity, String terminalId) {
        this.socketServerPORT = socketServerPORT;
        this.activity = activity;
        this.terminalId = terminalId;
    }

    @Override
    public void run() {
        try {
            if (serverSocket == null) {
                serverSocket = new ServerSocket(socketServerPORT);
                while (true) {
                    // The socket is closed when the reply handler returns, and an exception from
                    // one client is printed before the loop goes back to accept.
                    try (Socket socket = serverSocket.accept()) {
                        SocketServerReplyThread socketServerReplyThread = new SocketServerReplyThread(socket, activity, terminalId);
                        socketServerReplyThread.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
