/*
 * Marks failures on the client side, such as unreadable server responses.
 */
package com.obvetor.hioscreen.services.exceptions;

public class WsClientException extends EDetailedMsg {
	public WsClientException(String messageId, String[] params, String message) {
		super (messageId, params, message);
	}	
}
