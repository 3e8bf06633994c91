/*
 * Enum of business categories, each with a numeric id; the ids fall in blocks 1–14, 101–111 and
 * 201–204, with UNDEFINED at -1.
 */
package com.obvetor.common.types;

public enum LicenseBusinessType {
	UNDEFINED (-1), FASTFOOD (1), TAPAS (2), RESTAURANT (3), COFFEESHOP (4), BURGER (5), FRUIT (6), 
	BUTCHER (7), BREAD (8), BAKERY (9), PIZZA (10), CHOCOLATE (11), ICECREAM (12), PUB (13), DISCO (14),
	FASHION (101), SUPERMARKET (102), CONVENIENCE (103), BAZAR (104), BOOKSTORE (105),
	SHOESTORE (106), IRONMONGERY (107), DRUGSTORE (108), RETAIL (109), BARBER (110), BEAUTYSHOP (111),
	BAR (201), FISHMARKET(202), SUSHI(203), TEXTILE(204);
	
	private int id;
	
	private LicenseBusinessType(int id) {
        this.id = id;
    }
	public int getId() {
        return id;
    }
	/**
	 * Scans values() linearly and returns null, not UNDEFINED, for an unmatched id. Passing that
	 * null to LicenseType.getLicenseTypeList throws NullPointerException in its switch.
	 */
	public static LicenseBusinessType fromInt(int id) {
        for(LicenseBusinessType business : LicenseBusinessType.values()) {
            if(business.getId() == id) { return business; }
        }
		return null;
    }
	
}
