/*
 * An immutable XML error payload holding a message id, an additional id, parameters and error
 * text, written with Simple XML. Each element is declared optional, so any field may be null.
 */
package com.obvetor.common.nanohttpd;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * strict = false lets a reader skip elements this class does not declare.
 */
@Root(strict = false)
public class LocalWebserviceErrorInfo {

    @org.simpleframework.xml.Element(required = false)
    private final String messageId;

    @org.simpleframework.xml.Element(required = false)
    private final String additionalMessageId;

    @org.simpleframework.xml.Element(required = false)
    private final String[] params;

    @org.simpleframework.xml.Element(required = false)
    private final String errorMessage;

    public LocalWebserviceErrorInfo(String messageId, String additionalMessageId, String[] params, String errorMessage) {
        this.messageId = messageId;
        this.additionalMessageId = additionalMessageId;
        this.params = params;
        this.errorMessage = errorMessage;
    }

    public String getMessageId() {
        return this.messageId;
    }


    public String[] getParams() {
        return this.params;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }


    /**
     * Writes with an explicit XML declaration header. Any serialization failure returns the
     * literal "SerializationError" instead of throwing, so callers always receive a string.
     */
    public String serialize() {
        String ret;

        Serializer serializer;
        ByteArrayOutputStream streamOut;

        serializer = new Persister(new Format("<?xml version='1.0' encoding='utf-8'?>"));
        streamOut = new ByteArrayOutputStream();

        try {
            serializer.write(this, streamOut);
            ret = streamOut.toString("UTF-8");
        } catch (Exception ex) {
        	ret = "SerializationError";
        }

        return ret;
    }


}
