/*
 * Gives setup services one way to report failures. handleCommonException turns an exception into a
 * message text and a ServiceErrorType, then passes them with the stack trace and call name to the
 * listener. It does nothing when the listener is null.
 */
package com.obvetor.hioscreen.services;

import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.services.exceptions.EDetailedMsg;
import com.obvetor.hioscreen.services.exceptions.WsConnectionException;
import com.obvetor.hioscreen.services.listeners.OnServiceErrorListener;

class SetupBaseService  {
	
	/**
	 * Reports with an empty call name.
	 */
	void handleCommonException (Exception ex, OnServiceErrorListener errorListener) {
		handleCommonException(ex, errorListener, "");
	}
	
	void handleCommonException (Exception ex, OnServiceErrorListener errorListener, String call) {
		
		if (errorListener != null)
		{
			// Checked before EDetailedMsg, so a connection failure always gets the localized
			// setup-unreachable text and setupConnection. Other exceptions use their detailed
			// message, or the plain message with null turned into "", typed undefined.
			if (ex instanceof WsConnectionException)
				errorListener.onError(MsgCloud.getMessage("setupServerUnreachable"), ex.getStackTrace(), ServiceErrorType.setupConnection, call);
			else if (ex instanceof EDetailedMsg)
				errorListener.onError(((EDetailedMsg)ex).getDetailedMessage(), ex.getStackTrace(), ServiceErrorType.undefined, call);
			else
				errorListener.onError((ex.getMessage()==null)?"":ex.getMessage(), ex.getStackTrace(), ServiceErrorType.undefined, call);
		}
	}

}
