/*
 * Base exception that carries a message id, optional format parameters and an optional additional
 * id next to the plain message; getDetailedMessage combines them into one text.
 */
package com.obvetor.hioscreen.services.exceptions;

import java.io.Serializable;
import java.text.MessageFormat;

public class EDetailedMsg extends Exception implements Serializable {
	private String additionalMsgId;
	private final String[] params; 
	private final String messageId; 

	public EDetailedMsg(String messageId, String[] params, String message) {		
		super(message);
		
		this.params = params;
		this.messageId = messageId;
		
		// Starts empty so getDetailedMessage can trim it without a null check.
		additionalMsgId = "";
	}	

	public EDetailedMsg(String messageId, String additionalMsgId, String[] params, String message) {
		this(messageId, params, message);
		
		this.additionalMsgId = additionalMsgId;
	}	
	
	public String[] getParams() {
		return params;
	}

	public String getMessageId () {
		return messageId;
	}
	
	/**
	 * Example: id "Err {0}", empty additional id, params [x] and message "boom" give "Err x boom".
	 * With a blank id, only the message is returned, and a null message appears as Null. messageId
	 * must not be null.
	 */
	public String getDetailedMessage () {						
		String serverMessage = (getMessage() == null) ? "Null" : getMessage();
		String sNullMsg = serverMessage.trim().equals("") ? "" : " ";		
		
		if (messageId.trim().equals("")) {
			return serverMessage;
		}
		
		String sDetailedMsg = messageId + (additionalMsgId.trim().equals("") ? "" : " " + additionalMsgId);
		
		if (params != null) {
			return new MessageFormat(sDetailedMsg).format(params) + sNullMsg + serverMessage;
		}
		else { //params == null
			return sDetailedMsg + sNullMsg + serverMessage;
		}
	}
}
