package com.obvetor.hioscreen.socket;

import com.obvetor.hioscreen.MainActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketServerThread extends Thread {
	
	private final int socketServerPORT;
	private final MainActivity mainActivity;
	private final String terminalId;

	/**
	 * Static, so only the first thread to run binds the port. Any later thread finds it set and
	 * returns at once, until close() clears it.
	 */
	private static ServerSocket serverSocket = null;
	
	public SocketServerThread(int socketServerPORT, MainActivity mainActivity, String terminalId)
	{
		this.socketServerPORT = socketServerPORT;
		this.mainActivity = mainActivity;
		this.terminalId = terminalId;
	}

	/**
	 * Closes the bound port, so the running thread ends and a later thread binds the port again.
	 */
	public static void close() {
		ServerSocket server = serverSocket;
		serverSocket = null;
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {

		try {
			// create ServerSocket using specified port
			if (serverSocket == null) {
				ServerSocket server = new ServerSocket(socketServerPORT);
				serverSocket = server;
				// Runs until close() closes the socket.
				while (!server.isClosed()) {
					// block the call until connection is created and return
					// Socket object 
					try (Socket socket = server.accept()) {
						SocketServerReplyThread socketServerReplyThread = new SocketServerReplyThread(
								socket, mainActivity, terminalId);
						// Called directly, so clients are served one at a time, and each socket
						// closes after its reply.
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
