/*
 * Integer ids for items placed in a room layout (tables, seating, plants, wall, umbrella, bar and
 * hiobot points), with static predicates that classify an id.
 */
package com.obvetor.common.types;

public class RoomItemType {
	/**
	 * Ids are grouped by kind, not numerically; 0–18 are each used exactly once, and the hiobot
	 * points use 50–53.
	 */
	public static final int Table2_Tall = 0;
	public static final int Table2_Tall_Individual = 18;
	public static final int Table2 = 1;
	public static final int Table4 = 2;
	public static final int Table8 = 5;
	public static final int Table4_Round = 12;
	public static final int Table2_garden = 14;
	public static final int Table4_garden = 15;
	public static final int Table_Vip = 9;

	public static final int Sofa1 = 11;
	public static final int Sofa2 = 4;
	public static final int Sofa4 = 3;
	public static final int Hammock = 17;
	public static final int Pool = 10;

	public static final int Plant1 = 7;
	public static final int Plant2 = 8;
	public static final int Wall = 16;
	public static final int Umbrella = 13;

	public static final int Bar = 6;
	
	public static final int hiobot_charge = 50;
	public static final int hiobot_kitchen = 51;
	public static final int hiobot_recicle = 52;
	public static final int hiobot_reception = 53;

	/**
	 * Only hiobot_charge and hiobot_recicle count as unique; hiobot_kitchen (51) and
	 * hiobot_reception (53) return false.
	 */
	public static boolean isUnique(int roomItem){
		return (roomItem == hiobot_charge
				|| roomItem == hiobot_recicle );	
	}
	
	public static boolean isOrnament(int roomItem){
		return (roomItem == Plant1 
				|| roomItem == Plant2
				|| roomItem == Umbrella
				|| roomItem == Wall);	
	}
	
	public static boolean isBar(int roomItemId) {
		return (roomItemId == Bar);
	}
	
	/**
	 * True for all four hiobot ids, 50–53.
	 */
	public static boolean isHioBot(int roomItemId) {
		return (roomItemId == hiobot_charge
				|| roomItemId == hiobot_recicle
				|| roomItemId == hiobot_kitchen
				|| roomItemId == hiobot_reception
		);
	}
}
