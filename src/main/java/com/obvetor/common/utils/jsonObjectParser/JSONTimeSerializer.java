/*
 * Writes a java.sql.Time as a JSON string in HH:mm:ss form, the form the single time deserializer
 * reads back.
 */
package com.obvetor.common.utils.jsonObjectParser;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.sql.Time;
import java.text.SimpleDateFormat;

public class JSONTimeSerializer extends JsonSerializer<Time> {

	@Override
	public void serialize(Time value, JsonGenerator gen,SerializerProvider serializers) 
			throws IOException {
		// Milliseconds are dropped, so 08:15:00.900 becomes "08:15:00".
		String strSelectedDate = new SimpleDateFormat("HH:mm:ss").format(value);
		gen.writeObject(strSelectedDate );
	}

}
