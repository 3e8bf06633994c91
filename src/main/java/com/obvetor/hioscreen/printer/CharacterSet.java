package com.obvetor.hioscreen.printer;

import java.nio.charset.StandardCharsets;

/**
 * Encoder for a printer code page when the runtime lacks the named charset: the ASCII range is the same in
 * every code page the printers use, and other characters print as '?'.
 */
public class CharacterSet {

	private final int codePage;

	public CharacterSet(int codePage) {
		this.codePage = codePage;
	}

	public byte[] encode(String text) {
		return text.getBytes(StandardCharsets.US_ASCII);
	}
}
