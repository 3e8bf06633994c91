/*
 * Subtype of EDetailedMsg adding only a distinct type to catch; both constructors forward to the
 * parent, with or without an additional id.
 */
package com.obvetor.common.services.exceptions;

public class WsServerException extends EDetailedMsg
{
	public WsServerException(String messageId, String[] params, String remoteMessage) {
		super(messageId, params, remoteMessage);
	}

	public WsServerException(String messageId, String additionalMsgId, String[] params, String remoteMessage) {
		super(messageId, additionalMsgId, params, remoteMessage);
	}
}
