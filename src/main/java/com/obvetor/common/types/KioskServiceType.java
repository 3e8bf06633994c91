/*
 * Integer codes for kiosk service modes, with static predicates that decode a code into the
 * services that are active and the number of options offered.
 */
package com.obvetor.common.types;

public class KioskServiceType {
	public  static final int LOCAL = 0;
	public static final int TAKEAWAY = 1; 
	public static final int TABLE = 2; 	
	public static final int LOCAL_TAKEAWAY = 3;
	/**
	 * There is no code 4; the two combined modes use 3 and 5.
	 */
	public static final int TAKEAWAY_TABLE = 5;

	public static final boolean mustSelectServiceType(int serviceInKiosk) {
		// True for codes 2, 3 and 5, so TABLE needs a selection even though it is a single
		// service.
		return serviceInKiosk > TAKEAWAY;
	}
	
	public static final int getOptionsCount(int serviceInKiosk) {
		// Codes 0–2 count as one option; 3, 5 and any larger value count as two.
		if (serviceInKiosk < LOCAL_TAKEAWAY)
			return 1;
		else
			return 2;
	}
	
	public static final boolean isLocalServiceActive(int serviceInKiosk) {
		return (serviceInKiosk == LOCAL || serviceInKiosk == LOCAL_TAKEAWAY);
	}

	public static final boolean isTableServiceActive(int serviceInKiosk) {
		return (serviceInKiosk == TABLE || serviceInKiosk == TAKEAWAY_TABLE);
	}
	
	public static final boolean isTakeawayServiceActive(int serviceInKiosk) {
		return (serviceInKiosk == TAKEAWAY || serviceInKiosk == LOCAL_TAKEAWAY || serviceInKiosk == TAKEAWAY_TABLE);
	}	
}
