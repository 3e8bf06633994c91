/*
 * Categories of service failure passed to onError listeners alongside the message.
 */
package com.obvetor.common.services;

public enum ServiceErrorType {
	undefined, cashdroConnection, centralConnection, externalConnection, hubConnection, setupConnection, timeOut, migrating, syncronizing
}
