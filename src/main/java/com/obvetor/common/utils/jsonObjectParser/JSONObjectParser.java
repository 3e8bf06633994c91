/*
 * Static helpers turn objects into JSON text and back with Jackson, building a new ObjectMapper on
 * each call so that no mapper state is shared between calls. The three reading methods switch off
 * FAIL_ON_UNKNOWN_PROPERTIES, so JSON fields with no matching property are skipped. serialize
 * writes with default settings.
 */
package com.obvetor.common.utils.jsonObjectParser;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapType;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class JSONObjectParser {

	public static String serialize(Object data) throws  IOException {
		ObjectMapper mapper= new ObjectMapper();
		String json = mapper.writeValueAsString(data);
		return json;
	}

public static <T> T deserialize(String json, Class<T> type) throws  IOException {
	ObjectMapper mapper= new ObjectMapper();
	mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
	
	
	T obj = mapper.readValue(json, type);
	return obj;
}

public static <T> List<T> deserializeList(String json, Class<T> type) throws  IOException {
	ObjectMapper mapper= new ObjectMapper();
	mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );

	
	// A collection type built from the element class is needed because List.class alone would
	// leave the element type unknown to Jackson after erasure.
	CollectionType ty = mapper.getTypeFactory().constructCollectionType(List.class,  type);
	
	List<T> objList = mapper.readValue
	( json, ty);
	
	return objList;
}

public static <T1,T2> Map<T1,T2> deserializeMap(String json, Class<T1> typeKey, Class<T2> typeValue) throws  IOException {
	ObjectMapper mapper= new ObjectMapper();
	mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
	
	// Both the key class and the value class are passed in, so field names are converted to
	// typeKey and field values to typeValue.
	MapType ty = mapper.getTypeFactory().constructMapType(Map.class,  typeKey, typeValue);
	Map<T1,T2> objMap = mapper.readValue(json, ty);
	return objMap;
}
}
