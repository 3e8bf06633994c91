/*
 * Three integer-input kinds with no attached values, told apart only by constant.
 */
package com.obvetor.hiobot.enums;

public enum HioBotAskIntegerMode {

	PAX,
	
	NUMBER,
	
	BOOKING_ID
	
}
