/*
 * Wraps a response body stream for the caller to read and then close. close reports any failure as
 * a WsClientException carrying the original message.
 */
package com.obvetor.common.services;

import com.obvetor.common.services.exceptions.WsClientException;

import java.io.InputStream;

public class ServiceResponseStream {

	private final InputStream response;
	
	public ServiceResponseStream(final InputStream in){
		response = in;
	}
	
	public InputStream getServiceStream(){
		return response;
	}
	
	public void close() throws WsClientException {
		try {
			response.close();
		} catch (Exception e) {
			throw new WsClientException("WebserviceBindingError", null, e.getMessage());
		}
	}
}
