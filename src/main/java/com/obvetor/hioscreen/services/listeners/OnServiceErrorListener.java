/*
 * Common error callback that every listener here extends, carrying message, stack trace, error
 * type and title.
 */
package com.obvetor.hioscreen.services.listeners;

import com.obvetor.hioscreen.services.ServiceErrorType;

public interface OnServiceErrorListener {
	public void onError (String errorMsg, StackTraceElement[] ste, ServiceErrorType errorType, String errorTitle);
}
