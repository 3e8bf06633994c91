/*
 * Holds a mode, a show-previous-reservations flag and four send switches, with integer constants
 * for the two modes and the four message literals.
 */
package com.obvetor.common.entities;

public class SittingConfiguration extends ImageBaseConfiguration {

	public static final int CUSTOMER_MODE = 1;
	public static final int SELLER_MODE = 2;
	
	public static final int NEW_RESERVATION_LITERAL = 1;
	public static final int TABLE_READY_LITERAL = 2;
	public static final int TABLE_CANCELLED_LITERAL = 3;
	public static final int TABLE_ONHOLD_LITERAL = 4;
		
	public int mode;
	public boolean showPreviousReservations;
	
	public boolean sendNewReservation;
	public boolean sendTableReady;
	public boolean sendTableCancelled;
	public boolean sendTableOnHold;
	
}
