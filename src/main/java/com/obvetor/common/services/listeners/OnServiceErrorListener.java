/*
 * Shared error callback receiving a message id, a stack trace, an error type and free-text
 * details.
 */
package com.obvetor.common.services.listeners;

import com.obvetor.common.services.ServiceErrorType;

public interface OnServiceErrorListener
{
	void onError(String messageId, StackTraceElement trace[], ServiceErrorType type, String details);
}
