/*
 * Maps manual and automatic table return to the codes 1 and 2, and converts back.
 */
package com.obvetor.hiobot.enums;

public enum HioBotTableReturnMode {

	MANUAL_TABLE_RETURN(1),
	AUTOMATIC_TABLE_RETURN(2);
	
	private int type;
	
	private HioBotTableReturnMode(int optionValue){
		this.type = optionValue;
	}
	
	public int value(){
		return this.type;
	}
	
	/**
	 * Any other code returns null, so callers must handle an unknown value.
	 */
	public static HioBotTableReturnMode byValue(int optionValue){
		
		for(HioBotTableReturnMode options : HioBotTableReturnMode.values()){
			if(options.type == optionValue){
				return options;
			}
		}
		
		return null;
		
	}
	
}
