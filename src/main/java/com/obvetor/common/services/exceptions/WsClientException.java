/*
 * Subtype of EDetailedMsg with no behaviour of its own; both constructors forward to the parent,
 * so callers can catch it as a separate type.
 */
package com.obvetor.common.services.exceptions;

public class WsClientException extends EDetailedMsg
{
	public WsClientException(String messageId, String[] params, String remoteMessage) 
	{
		super(messageId, params, remoteMessage);
	}

	public WsClientException(String messageId, String additionalMsgId, String[] params, String remoteMessage) 
	{
		super(messageId, additionalMsgId, params, remoteMessage);
	}
}
