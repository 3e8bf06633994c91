/*
 * Maps each basic configuration option to a fixed integer code and converts in both directions
 * with value() and byValue(). Most codes come in ON/OFF or either/or pairs numbered 75 through 97,
 * and NONE holds 0.
 */
package com.obvetor.hiobot.enums;

/**
 * All basic configuration options
 */
public enum BasicConfigOptions {

	NONE(0),
	WELCOME_ACTION_ON(75),
	WELCOME_ACTION_OFF(76),
	GO_TABLE_ACTION_ON(77),
	GO_TABLE_ACTION_OFF(78),
	GO_KITCHEN_ACTION_ON(79),
	GO_KITCHEN_ACTION_OFF(80),
	GO_CHARGE_ACTION_ON(81),
	GO_CHARGE_ACTION_OFF(82),
	GO_POS_ACTION_ON(83),
	GO_POS_ACTION_OFF(84),
	GO_RECYCLE_ACTION_ON(85),
	GO_RECYCLE_ACTION_OFF(86),
	CELEBRATION_ACTION_ON(87),
	CELEBRATION_ACTION_OFF(88),
	HIOBOT_AUTONOMOUS_MODE(89),
	HIOBOT_HIOPOS_MODE(90),
	MANUAL_TABLE_RETURN(91),
	AUTOMATIC_TABLE_RETURN(92),
	RETURN_POINT_CHARGE(93),
	RETURN_POINT_KITCHEN(94),
	RETURN_POINT_WASH(95),
	WORK_MODE_WAITER(96),
	WORK_MODE_RECEPTIONIST(97);
	
	private int type;
	
	private BasicConfigOptions(int optionValue){
		this.type = optionValue;
	}
	
	public int value(){
		return this.type;
	}
	
	/**
	 * Scans every constant in turn. A code that matches none, such as 98, returns NONE instead of
	 * null, so callers need no null check.
	 */
	public static BasicConfigOptions byValue(int optionValue){
		
		for(BasicConfigOptions options : BasicConfigOptions.values()){
			if(options.type == optionValue){
				return options;
			}
		}
		
		return NONE;
		
	}
}
