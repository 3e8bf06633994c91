package com.obvetor.common.services;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StringUtils {
	
	/**
	 * Reads a stream into a string object, as UTF-8 and without line breaks.
	 */
	public static String getString(final InputStream in) throws IOException {
		return getString(in, "UTF-8");
	}
	
	/**
	 * Reads a stream into a string object, without line breaks.
	 */
	public static String getString(final InputStream in, final String charsetName) throws IOException {
		return getString(in, true, charsetName);
	}
	
	/**
	 * Reads a stream into a string object, optionally keeping line breaks.
	 */
	public static String getString(final InputStream in, boolean removeLineBreaks, final String charsetName) throws IOException {

		final BufferedReader reader = new BufferedReader(new InputStreamReader(in, charsetName));
		String line;
		StringBuilder sb = new StringBuilder();
		
		if (removeLineBreaks){
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}			
		}else{
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		}

		return sb.toString();
	}
	
	
	/**
	 * Joins a list of Integers into a String, separated by a separator.
	 */
	public static String joinSeparatorArray(final String separator, final List<Integer> ints){
		
		final StringBuilder sb = new StringBuilder();
		if (ints.size()>0){
			for(Integer s:ints){
				sb.append(s);
				sb.append(separator);
			}
			sb.delete(sb.length()-separator.length(), sb.length());
		}
		return sb.toString();
	}
	
	/**
	 * Returns a standard table parsed from different Strings
	 */
	public static String hioBotParseTable(final String table){
		
		String finalTable = table.replaceAll(" ", "");
		if (finalTable.contains("-")){
			finalTable = finalTable.substring(finalTable.indexOf("-") + 1);
		}
		if (finalTable.contains("/")){
			finalTable = finalTable.substring(finalTable.indexOf("/") + 1);
		}
		
		return finalTable;
	}
}
