/*
 * Holds the same four values EDetailedMsg carries (message id, additional id, parameters, error
 * text) as an immutable XML payload. Every element is optional and strict=false ignores unknown
 * ones. The annotated constructor lets Simple XML rebuild instances despite the final fields, and
 * serialize turns an instance back into an XML string.
 */
package com.obvetor.common.services.exceptions;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

@Root(strict = false)
public class WebserviceErrorInfo 
{
	@Element(required = false)
	private final String messageId;

	@Element(required = false)
	private final String additionalMessageId;

	@Element(required = false)
	private final String[] params;

	@Element(required = false)
	private final String errorMessage;
	
	public WebserviceErrorInfo(@Element(name = "messageId", required = false) String messageId, @Element(name = "additionalMessageId", required = false) String additionalMessageId, @Element(name = "params", required = false) String[] params, @Element(name = "errorMessage", required = false) String errorMessage) 
	{
		this.messageId = messageId;
		this.additionalMessageId = additionalMessageId;
		this.params = params;
		this.errorMessage = errorMessage;
	}

	public String getMessageId() 
	{
		return messageId;
	}

	public String getAdditionalMessageId() 
	{
		return additionalMessageId;
	}

	public String[] getParams() 
	{
		return params;
	}

	public String getErrorMessage() 
	{
		return errorMessage;
	}

	public String serialize() 
	{
		// The Format supplies the XML prolog written before the root element.
		Serializer serializer = new Persister(new Format("<?xml version='1.0' encoding='utf-8'?>"));
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		// If writing fails, this placeholder is returned unchanged instead of throwing.
		String response = "SerializationError";
		try 
		{
			serializer.write(this, ostream);
			// The bytes are decoded as UTF-8 to agree with the encoding declared in the prolog.
			response = ostream.toString("UTF-8");
		} 
		catch (Exception ex) 
		{
			//Do nothing, the error placeholder is returned
		}

		return response;
	}   
}
