/*
 * Checked exception that carries a message id, an optional additional id and format parameters
 * next to the remote message held by Exception. getDetailedMessage merges them into one readable
 * line, and the Ws*Exception subtypes reuse this behaviour unchanged.
 */
package com.obvetor.common.services.exceptions;

import java.io.Serializable;
import java.text.MessageFormat;

public class EDetailedMsg extends Exception implements Serializable
{
	private final String[] params;
	private final String messageId;
	private String additionalMsgId;

	public EDetailedMsg(String messageId, String[] params, String remoteMessage) 
	{
		super(remoteMessage);
		this.params = params;
		this.messageId = messageId; 
		this.additionalMsgId = "";
	}

	public EDetailedMsg(String messageId, String additionalMsgId, String[] params, String remoteMessage) 
	{
		this(messageId, params, remoteMessage);
		this.additionalMsgId = additionalMsgId;
	}

	public String[] getParams() 
	{
		return params;
	}

	public String getMessageId() 
	{
		return messageId;
	}

	public String getDetailedMessage() 
	{
		// A null remote message is replaced by the literal text "Null", so the separator test and
		// the concatenations below never work on null.
		String remoteMessage = getMessage() == null ? "Null" : getMessage();
		String separator = remoteMessage.trim().equals("") ? "" : " ";
		
		//if there's no messageId, returns the remote message only
		if (messageId.trim().equals("")) return remoteMessage;
		
		// The additional id joins the pattern after one space only when it is non-blank; for
		// example "E1" with "X" gives "E1 X".
		String localMessageId = messageId + (additionalMsgId.trim().equals("") ? "" : " " + additionalMsgId);
		
		if (params != null)
		{
			// The combined id is used as a MessageFormat pattern, so {0}, {1}… are filled from
			// params; for example pattern "Bad {0}", params ["x"] and remote "timeout" give "Bad x
			// timeout".
			MessageFormat messageFormat = new MessageFormat(localMessageId);
			return messageFormat.format(params) + separator + remoteMessage;
		}
		else
			return localMessageId + separator + remoteMessage;
	}
}
