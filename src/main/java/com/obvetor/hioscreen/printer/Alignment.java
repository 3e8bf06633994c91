/*
 * Text alignments, each paired with a fixed integer code from getCode.
 */
package com.obvetor.hioscreen.printer;

public enum Alignment {
	CENTER(1),
	LEFT(2),
	RIGHT(3);

	private final int code;

	private Alignment(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
