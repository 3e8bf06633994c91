package com.obvetor.common.entities;

/**
 * Ids for the folder a HioBot resource lives in. Each folder has its own distinct value.
 */
public class HioBotResourceLocation {
	/** Resource located inside second screen folder. */
	public final static int SECOND_SCREEN	= 1;
	/** Resource located inside welcome folder. */
	public final static int WELCOME			= 2;
	/** Resource located inside celebration folder. */
	public final static int CELEBRATION		= 3;
	/** Resource located inside on hold screen folder. */
	public final static int ON_HOLD_SCREEN		= 4;
	/** Resource located inside sounds folder. */
	public final static int SOUNDS			= 5;
}
