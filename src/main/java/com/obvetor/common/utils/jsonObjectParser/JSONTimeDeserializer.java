/*
 * Reads one JSON string in HH:mm:ss form into a java.sql.Time.
 */
package com.obvetor.common.utils.jsonObjectParser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class JSONTimeDeserializer extends JsonDeserializer<Time> {

	@Override
	public Time deserialize(JsonParser paserTime,DeserializationContext context)
			throws IOException {
		
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
			Calendar date = Calendar.getInstance();
			// Only hour, minute and second come from the text. Year, month and day are then
			// overwritten, so the date part of the result does not depend on the parse.
			date.setTime(dateFormat.parse(paserTime.getText()));
			date.set(Calendar.YEAR, 0);
			date.set(Calendar.MONTH, 0);
			date.set(Calendar.DAY_OF_MONTH, 0);
			
			return new Time(date.getTimeInMillis());
		} catch (ParseException e) {
			// The exception is wrapped because the overridden method can only throw IOException;
			// text such as "7h30" fails here.
			throw new IOException(e);
		}

	}

}
