package com.obvetor.hioscreen.printer;

/**
 * {@code Locale} transforms iso_code string values in constants.<br>
 * Those constants represent the country character set used during printing.
 */
public enum Locale {
    /** Spanish */
    ESP,
    /** Honduras */
    HND,
    /** US Locale */
    USA,
    /** Great Britain */
    GBR,
    /** Israel */
    ISR,
    /** Italy */
    ITA,
    /** France */
    FRA,
    /** Colombia */
    COL,
    /** Ecuador */
    ECU,
    /** Costa Rica */
    CRI,
    /** Argentina */
    ARG,
    /** Chile */
    CHL,
    /** Cuba */
    CUB,
    /** Guatemala */
    GTM,
    /** Panama */
    PAN,
    /** Paraguay */
    PRY,
    /** Peru */
    PER,
    /** Puerto Rico */
    PRI,
    /** Dominican Republic */
    DOM,
    /** Uruguay */
    URY,
    /** Venezuela */
    VEN,
    /** Nicaragua */
    NIC,
    /** Germany */
    DEU,
    /** Switzerland */
    CHE,
    /** Portugal */
    PRT,
    /** Netherlands */
    NLD,
    /** Hungary */
    HUN,
    /** Belgium */
    BEL,
    /** Greece */
    GRC,
    /** Cyprus */
    CYP,
    /**
     * The semicolon ends the constant list, so new constants go before it. Constants without a
     * case in LowLevelTextProcessor are encoded with CP858.
     */
    ;
    
    /**
     * Transforms a ISO_code string into a constant value.
     * <br><b>If an string is incorrectly transformed the returned value is USA</b>
     * @param isoCode A String with a certain ISO code value.
     * @return A constant specified in the enumeration Locale.
     */
	public static Locale getISOCodeFromString(String isoCode) {
		try {
			// valueOf is case-sensitive and needs an exact constant name. A lowercase or unknown
			// code falls back to USA, the same as null.
			Locale l = (isoCode != null) ? Locale.valueOf(isoCode) : Locale.USA;
			return l;
		} catch (Exception e) {
			return Locale.USA;
		}
	}
	
};
