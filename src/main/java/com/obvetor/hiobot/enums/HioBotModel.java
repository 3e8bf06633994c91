/*
 * Finds the hardware model from the board and hardware strings: only one exact pair yields
 * HIOBOT_1, and any other pair gives UNKNOWN.
 */
package com.obvetor.hiobot.enums;

public enum HioBotModel {

	HIOBOT_1, UNKNOWN;

	public static HioBotModel getModel(String board, String hardware){
		HioBotModel model = HioBotModel.UNKNOWN;
		// A null board throws here, because equals is called on it.
		if(board.equals("rockchip") && hardware.equals("rk3399-all")){
			model = HioBotModel.HIOBOT_1;
		}

		return model;
	}
}
