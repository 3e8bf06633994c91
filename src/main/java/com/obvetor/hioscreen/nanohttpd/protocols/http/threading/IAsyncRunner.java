package com.obvetor.hioscreen.nanohttpd.protocols.http.threading;

import com.obvetor.hioscreen.nanohttpd.protocols.http.ClientHandler;

/**
 * Pluggable strategy for asynchronous task execution.
 * 
 *
 */
public interface IAsyncRunner {

	/**
	 * Closes every handler still registered as running.
	 */
	void closeAll();

	/**
	 * Removes an already-finished client handler.
	 */
	void closed(ClientHandler clientHandler);

	/**
	 * Registers the handler and runs it asynchronously.
	 */
	void exec(ClientHandler clientHandler);

}
