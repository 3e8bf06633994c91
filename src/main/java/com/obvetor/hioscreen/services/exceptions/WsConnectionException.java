/*
 * Marks failures to reach the server; VersionService reports these as setup server unreachable.
 */
package com.obvetor.hioscreen.services.exceptions;

public class WsConnectionException extends EDetailedMsg {
	public WsConnectionException(String messageId, String[] params, String message) {
		super (messageId, params, message);
	}
}
