/*
 * Subclasses serialize themselves through the Persister, with a utf-8 XML prolog, and the buffered
 * bytes are decoded as UTF-8.
 */
package com.obvetor.hioscreen.services;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

public abstract class XMLSerializable {

	public String serialize() throws ESerializationError {
		Serializer serializer = new Persister(new Format("<?xml version='1.0' encoding='utf-8'?>"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {

			serializer.write(this, out);
			return out.toString("UTF-8");
		} catch (Exception ex) {
			// Any failure becomes an ESerializationError that keeps only the cause's message.
			throw new ESerializationError("SerializationError", null, ex.getMessage());
		}
	}
}
