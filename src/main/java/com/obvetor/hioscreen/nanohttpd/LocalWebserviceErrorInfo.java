/*
 * Holds an error's message id, secondary id, parameters and technical message, and writes them out
 * as an XML document through Simple XML.
 */
package com.obvetor.hioscreen.nanohttpd;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * strict = false makes reading ignore unexpected elements, and required = false lets each field be
 * absent or null.
 */
@Root(strict = false)
public class LocalWebserviceErrorInfo {

    /**
     * Id of the error message
     */
    @Element(required = false)
    private final String messageId;

    /**
     * Additional message id for the same messageId
     */
    @Element(required = false)
    private final String additionalMessageId;

    /**
     * Parameters/Arguments for the message
     */
    @Element(required = false)
    private final String[] params;

    /**
     * Internal technical error message
     */
    @Element(required = false)
    private final String errorMessage;

    public LocalWebserviceErrorInfo(final String messageId, final String additionalMessageId,
                               final String[] params, final String errorMessage) {
        super();
        this.messageId = messageId;
        this.additionalMessageId = additionalMessageId;
        this.params = params;
        this.errorMessage = errorMessage;
    }

    public String getMessageId() {
        return messageId;
    }

    public String[] getParams() {
        return params;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Writes this object after an XML declaration prolog. If writing or UTF-8 conversion fails,
     * the exception is swallowed and the literal "SerializationError" is returned, so callers
     * always get a string.
     */
    public String serialize() {
        Serializer serialier = new Persister(new Format("<?xml version='1.0' encoding='utf-8'?>"));
        ByteArrayOutputStream          bos = new ByteArrayOutputStream();
        String                         errorString = "SerializationError";

        try {
            serialier.write(this, bos);
            errorString = bos.toString("UTF-8");
        } catch (Exception ex) {
            // Do nothing
        }

        return errorString;
    }
}
