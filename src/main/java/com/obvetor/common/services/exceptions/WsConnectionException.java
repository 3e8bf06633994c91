/*
 * Subtype of EDetailedMsg whose single constructor forwards to the parent, so it never carries an
 * additional id.
 */
package com.obvetor.common.services.exceptions;

public class WsConnectionException extends EDetailedMsg
{
	public WsConnectionException(String messageId, String[] params, String remoteMessage) {
		super(messageId, params, remoteMessage);
	}
}
