/*
 * Maps the two configuration modes to the codes 1 and 2, and converts back.
 */
package com.obvetor.hiobot.enums;

public enum HioBotConfigurationMode {

    AUTONOMOUS_MODE(1),
    HIOPOS_MODE(2);

	public int type;

	private HioBotConfigurationMode(int type){
		this.type = type;
	}

	/**
	 * Any code other than 1 or 2 returns null, so callers must check the result.
	 */
	public static HioBotConfigurationMode byValue(int type){

		for(HioBotConfigurationMode mode : HioBotConfigurationMode.values()){
			if(mode.type == type)
				return mode;
		}

		return null;
	}

	public int value(){
		return this.type;
	}
	
}
