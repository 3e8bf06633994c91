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
	 * returns at once.
	 */
	private static ServerSocket serverSocket = null;
	
	public SocketServerThread(int socketServerPORT, MainActivity mainActivity, String terminalId)
	{
		this.socketServerPORT = socketServerPORT;
		this.mainActivity = mainActivity;
		this.terminalId = terminalId;
	}

	@Override
	public void run() {

		try {
			// create ServerSocket using specified port
			if (serverSocket == null) {
				serverSocket = new ServerSocket(socketServerPORT);
				while (true) {
					// block the call until connection is created and return
					// Socket object 
					try (Socket socket = serverSocket.accept()) {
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
