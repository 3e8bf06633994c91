/*
 * Wraps the input stream of a successful service response, so callers read it through
 * getServiceStream and release it with close.
 */
package com.obvetor.hioscreen.services;

import com.obvetor.hioscreen.services.exceptions.WsClientException;

import java.io.InputStream;

public class ServiceResponseStream {

	private final InputStream response;

	public ServiceResponseStream(InputStream response) 	{

		this.response = response;
	}
	
	public InputStream getServiceStream () {
		
		return response;
	}
	
	/**
	 * Any failure while closing, including a null stream, becomes WsClientException
	 * "WebserviceBindingError" carrying the original message.
	 */
	public void close () throws WsClientException
	{
		try {
			response.close();
		} catch (Exception e) {
			throw new WsClientException ("WebserviceBindingError", null, e.getMessage());
		}
	}
	
}
