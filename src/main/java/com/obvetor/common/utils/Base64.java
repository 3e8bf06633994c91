package com.obvetor.common.utils;

/**
 * Base64 coding of the project (RFC 2045 alphabet), on java.util.Base64. encodeToString writes
 * one line, or 76-character lines separated by "\r\n" when asked. The decoders skip line breaks and
 * any other character outside the alphabet, so text written either way reads back.
 */
public class Base64 {

	private static final byte[] LINE_SEPARATOR = {'\r', '\n'};

	/**
	 * @param bytes		data to encode; null gives null
	 * @param lineSep	true to break the text every 76 characters with "\r\n"
	 */
	public static String encodeToString(byte[] bytes, boolean lineSep) {
		if (bytes == null) {
			return null;
		}
		if (lineSep) {
			return java.util.Base64.getMimeEncoder(76, LINE_SEPARATOR).encodeToString(bytes);
		}
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * Decodes Base64 text given as bytes (for example the bytes of a string); null gives null.
	 */
	public static byte[] decode(byte[] coded) {
		if (coded == null) {
			return null;
		}
		return java.util.Base64.getMimeDecoder().decode(coded);
	}

	/**
	 * Decodes Base64 text; null gives null. Throws IllegalArgumentException for broken padding.
	 */
	public static byte[] decodeFast(String coded) {
		if (coded == null) {
			return null;
		}
		return java.util.Base64.getMimeDecoder().decode(coded);
	}
}
