/*
 * Three constants that carry no data, identified only by name and ordinal.
 */
package com.obvetor.hiobot.enums;

public enum HioBotConfirmYesNo {

	BOOKING,
	
	SITTING,
	
	RETRY_BOOKING
}
