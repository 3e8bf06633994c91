/*
 * Represents a licensed module by its numeric id and lists the known ids as constants.
 * getModulesFromString reads a flag string in which each character position is a module id, and
 * builds a Module for every active position; only moduleId is set, so name stays null.
 */
package com.obvetor.common.entities;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A licensed module, identified by its id.
 *
 */
@Root(strict = false)
public class Module extends BaseEntity  {
	
	private static final long serialVersionUID = -2949769816755346894L;
	
	/**
	 * List of Modules
	 */
	public static final int LICENSE_TYPE			= 0;
	/**
	 * The ids skip 5, 10 and 22, which have no constant, yet a set flag at those positions still
	 * yields a Module with that id.
	 */
	public static final int TIMECLOCK_CONTROL		= 1;
	public static final int PURCHASE_STOCK			= 2;
	public static final int KITCHEN_PRINTING		= 3;
	public static final int RECEIVABLE				= 4;
	public static final int STATISTICS				= 6;
	public static final int ELECTRONIC_PAYMENT		= 7;
	public static final int KITCHEN_SCREEN			= 8;
	public static final int CASHDRO					= 9;
	public static final int LABELS					= 11;
	public static final int SCALE				    = 12;
	public static final int ORDERS_PORTALREST	    = 13; 
	public static final int TAXFREE					= 14;
	public static final int FISCAL_PRINTER			= 15;
	public static final int LOYALTY_CARD			= 16;
	public static final int QR_PRINTING				= 17;
	public static final int CUSTOM_2ND_SCREEN		= 18;
	public static final int ECOMMERCE				= 19;
	public static final int DOC_MODIFIER_API		= 20;
	public static final int PREPRINT				= 21;
	public static final int WEBAPI					= 23;
	public static final int TAX_FREE_API			= 24;
	public static final int CALLERAPP 				= 25;
	public static final int HOTEL 					= 26;
	

	/**
	 * module id
	 */
	@Element(required=false)
	public int moduleId;
	
	/**
	 * module name
	 */
	@Element(required=false)
	public String name;
	
	/**
	 * the function loads all active modules from a string of activemodules
	 * @param modulesString
	 * @return a {@link List} of active modules
	 */
	public static List<Module> getModulesFromString(String modulesString) {
		// A fresh list is returned each time, and it is empty when the input is null or "".
		List<Module> modules = new ArrayList<>();
		
		if (modulesString == null || modulesString.length() == 0)
			return modules;
		
		for (int i = 0; i < modulesString.length(); i++) {
			char c = modulesString.charAt(i);
			// Any character other than '0' counts as active. For example, "1011" yields ids 0, 2
			// and 3, which are LICENSE_TYPE, PURCHASE_STOCK and KITCHEN_PRINTING.
			boolean isActive = (c != '0');
			if (isActive) {
				Module module = new Module();
				module.moduleId = i;
				modules.add(module);
			}
		}
		return modules;
	}

}
