/*
 * Turns a JSON text value into a java.sql.Date by passing it to Date.valueOf, which accepts only
 * the yyyy-[m]m-[d]d form, such as "2021-03-07".
 */
package com.obvetor.common.utils.jsonObjectParser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.sql.Date;

public class JSONDateDeserializer extends JsonDeserializer<Date> {
	@Override
	public Date deserialize(JsonParser paser,DeserializationContext context)
			throws IOException {
		String dateString  = paser.getText();
		// Text in any other form makes valueOf throw IllegalArgumentException, not IOException.
		return Date.valueOf(dateString);
	}
}
