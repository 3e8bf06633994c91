/*
 * Maps the waiter and receptionist work modes to the codes 1 and 2, and converts back.
 */
package com.obvetor.hiobot.enums;

public enum HioBotWorkMode {

	WAITER(1),
	
	RECEPTIONIST(2);
	
	public int type;
	
	private HioBotWorkMode(int type){
		this.type = type;
	}
	
	/**
	 * An unknown code, for example 0, defaults to WAITER instead of null.
	 */
	public static HioBotWorkMode byValue(int type){
		
		for(HioBotWorkMode mode : HioBotWorkMode.values()){
			if(mode.type == type)
				return mode; 
		}
		
		return HioBotWorkMode.WAITER;
	}
	
	public int value(){
		return this.type;
	}
	
	

}
