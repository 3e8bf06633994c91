/*
 * Gives the eight configuration buttons the ids 1 to 8 and finds a button from its id.
 */
package com.obvetor.hiobot.enums;

public enum ConfigurationButtons {

	SETTINGS(1),
	WIFI(2),
	MAP_CONFIGURATION(3),
	TABLE(4),
	CHARGE(5),
	KITCHEN(6),
	WASH(7),
	RECEPTION(8);

	private int id;

	private ConfigurationButtons(int optionValue){
		this.id = optionValue;
	}

	/**
	 * This is an instance method, so a constant is needed to call it. An id outside 1 to 8 returns
	 * null.
	 */
	public ConfigurationButtons getById(int id){

		for(ConfigurationButtons button : ConfigurationButtons.values()){
			if(button.getId() == id)
				return button;
		}

		return null;

	}

	public int getId(){
		return id;
	}
}
