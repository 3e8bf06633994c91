/*
 * Outcomes that a print attempt reports through PrintResult.
 */
package com.obvetor.hioscreen.printer;

public enum PrintStatus {
	
	PRINT_OK,
	CONNECTION_FAILED,
	NO_PAPER,
	TCP_UNEXPECTED_FIN,
	PAPER_ROLL_NEAR_END,
	ERROR
		
}
