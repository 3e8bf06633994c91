/*
 * Writes a java.sql.Date as a JSON string in yyyy-MM-dd form, which is the shape Date.valueOf
 * reads back in the matching deserializer.
 */
package com.obvetor.common.utils.jsonObjectParser;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class JSONDateSerializer extends JsonSerializer<Date> {

	@Override
	public void serialize(Date value, JsonGenerator gen,SerializerProvider serializers) 
			throws IOException {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
		String strSelectedDate = new SimpleDateFormat("yyyy-MM-dd").format(value);
		gen.writeObject(strSelectedDate );
	}
}
