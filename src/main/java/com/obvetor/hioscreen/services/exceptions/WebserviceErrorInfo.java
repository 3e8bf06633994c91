/*
 * Holds an error reported by a web service as XML, read and written with the Simple XML framework.
 * strict = false and all-optional elements let documents with missing or extra elements map onto
 * it, and the annotated constructor lets Simple fill the final fields.
 */
package com.obvetor.hioscreen.services.exceptions;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

@Root(strict = false)
public class WebserviceErrorInfo {
	@Element(required = false)
	private final String messageId; 
	
	@Element(required = false)
	private final String additionalMessageId;
	
	@Element(required = false)
	private final String[] params; 
	
	@Element(required = false)
	private final String errorMessage;
	
	/**
	 * Parameter names match the element names so Simple can bind each one to its final field when
	 * reading.
	 */
	public WebserviceErrorInfo (@Element(name = "messageId", required = false) String messageId, @Element(name = "additionalMessageId", required = false) String additionalMessageId, @Element(name = "params", required = false) String[] params, @Element(name = "errorMessage", required = false) String errorMessage) {
		this.messageId = messageId;
		this.additionalMessageId = additionalMessageId;
		this.params = params;
		this.errorMessage = errorMessage;
	}
	
	public String getMessageId () {
		return messageId;
	}
	
	public String getAdditionalMessageId () {
		return additionalMessageId;
	}
	
	public String[] getParams () {
		return params;
	}
	
	public String getErrorMessage () {
		return errorMessage;
	}

	/**
	 * Writes this object as XML with the given prolog into a memory buffer and decodes it as
	 * UTF-8. On any failure it returns the literal SerializationError instead of throwing.
	 */
	public String serialize() {
		Serializer serializer = new Persister(new Format("<?xml version='1.0' encoding='utf-8'?>"));		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		String serialized;
		
		try {
			serializer.write(this, out);
			serialized = out.toString("UTF-8");
		} catch (Exception e) {
			serialized = "SerializationError";
		}
		
		return serialized;
	}
}
