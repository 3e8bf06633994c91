/*
 * Writes a list of java.sql.Time as a JSON array of HH:mm:ss strings, the shape the list time
 * deserializer reads.
 */
package com.obvetor.common.utils.jsonObjectParser;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.List;

public class JSONListTimeSerializer extends JsonSerializer<List<Time>> {

	@Override
	public void serialize(List<Time> value, JsonGenerator gen,SerializerProvider serializers) 
			throws IOException {
		gen.writeStartArray();
		for (Time time : value) {
			// The date part and milliseconds are dropped, so 10:05:30.250 is written as
			// "10:05:30".
			String strSelectedDate = new SimpleDateFormat("HH:mm:ss").format(time);
			gen.writeObject(strSelectedDate);
		}
		gen.writeEndArray();
	}
}
