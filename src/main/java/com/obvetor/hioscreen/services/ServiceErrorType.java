/*
 * Categories passed to OnServiceErrorListener, so a listener can tell which connection or
 * situation produced an error.
 */
package com.obvetor.hioscreen.services;

public enum ServiceErrorType {
	undefined,
	cashdroConnection,
	centralConnection, 
	externalConnection,
	hubConnection,
	setupConnection,
	timeOut,
	migrating
}
