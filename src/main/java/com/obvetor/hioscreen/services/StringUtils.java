/*
 * Reads a whole stream as text line by line, using UTF-8 unless a charset is given.
 */
package com.obvetor.hioscreen.services;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtils {

	public static String getString(InputStream inputStream) throws IOException {
		return getString(inputStream, "UTF-8");
	}

	public static String getString(InputStream inputStream, String charsetName) throws IOException {
		return getString(inputStream, true, charsetName);
	}

	/**
	 * With removeDataType true, line breaks are dropped, so "a\nb" becomes "ab". With false, each
	 * line ends in \n, giving "a\nb\n". The stream is not closed here.
	 */
	public static String getString(InputStream inputStream, boolean removeDataType, String charsetName) throws IOException {

		BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream, charsetName));
		StringBuilder responseStrBuilder = new StringBuilder();

		String inputStr;
		if (removeDataType) {
			while ((inputStr = streamReader.readLine()) != null)
				responseStrBuilder.append(inputStr);
		} else {
			while ((inputStr = streamReader.readLine()) != null) {
				responseStrBuilder.append(inputStr).append("\n");
			}
		}

		return responseStrBuilder.toString();
	}
}
