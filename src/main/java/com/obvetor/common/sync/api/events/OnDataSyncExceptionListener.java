/*
 * Callback interface that receives a sync error message together with its stack trace elements.
 */
package com.obvetor.common.sync.api.events;

public interface OnDataSyncExceptionListener {
	public void onError(String msg, StackTraceElement[] stackMsg);
}
