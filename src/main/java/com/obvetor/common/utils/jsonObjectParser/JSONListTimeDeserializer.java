/*
 * Reads a JSON array of HH:mm:ss strings into a list of java.sql.Time, parsing each element the
 * same way as the single-value time deserializer. The whole array is read as a tree first and each
 * child's text is then parsed, so an empty array yields an empty list.
 */
package com.obvetor.common.utils.jsonObjectParser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JSONListTimeDeserializer extends JsonDeserializer<List<Time>> {

	@Override
	public List<Time> deserialize(JsonParser parserTime,DeserializationContext context)
			throws IOException {
		try {
			JsonNode jsonNode = parserTime.getCodec().readTree(parserTime);
			List<Time> listTime = new ArrayList<Time>();
			for (final JsonNode node : jsonNode) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
				Calendar date = Calendar.getInstance();
				// The parse sets hour, minute and second, and year, month and day are then
				// overwritten, so only the clock fields come from the input.
				date.setTime(dateFormat.parse(node.asText()));
				date.set(Calendar.YEAR, 0);
				date.set(Calendar.MONTH, 0);
				date.set(Calendar.DAY_OF_MONTH, 0);
				
				listTime.add(new Time(date.getTimeInMillis()));
			}
			return listTime;
		} catch (ParseException e) {
			// One malformed element aborts the whole list, and the ParseException is wrapped
			// because this override may only throw IOException.
			throw new IOException(e);
		}
	}
}
