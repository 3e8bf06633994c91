/*
 * Marks errors from the server side; the four-argument constructor also carries an additional
 * message id, which getDetailedMessage appends to the id.
 */
package com.obvetor.hioscreen.services.exceptions;

/**
 * Represents an error occurred on the Webserver side.
 */
public class WsServerException extends EDetailedMsg {
	public WsServerException(String messageId, String[] params, String message) {
		super(messageId, params, message);
	}
	
	public WsServerException(String messageId, String additionalMsgId, String[] params, String message) {
		super(messageId, additionalMsgId, params, message);
	}
}
