package com.obvetor.common.entities;

/**
 * Type of lines to mark as pending to be delivered.
 *
 */
public abstract class MarkLinesPendingToDeliver {

	/**
	 * mark all lines.
	 */
	public final static int ALL = 100;
	
	/**
	 * mark no lines.
	 */
	public final static int NONE = 101;	
	
}
