/*
 * Adapts the base robot controller to version 2 hardware. The constructor marks the action
 * controller as version 2. Navigation result events are parsed into a point code and a speed, and
 * these become success or error callbacks on the listener. Map and point JSON is parsed with
 * JSONImportExport, relocation and charging go to the action controller, and each light command
 * goes to the light controller after a short pause. The base handling of a navigation event runs
 * only after the listener has been told.
 */
package com.obvetor.hiobot.controllers;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.enums.HioBotDefaultPoints;
import com.obvetor.hiobot.models.TargetPoint;
import com.obvetor.hiobot.utils.JSONImportExport;
import com.drademex.lib_drademex_event.event.Event;

import java.util.List;

/**
 *
 * Controller functionality for the robot. Interacts with the SDK functionalities
 */
public class HioBotControllerV2 extends HioBotController {

	public HioBotControllerV2() {
		robotActionController.setHioBotVersion(2);
	}

	@Override
	public void onNavigationResultObtained(Event.OnNavResEvent event) {
		int point;
		double speed;
		// Strips "nav_res:", "nav_result{" and "}" and then splits on spaces. Field 0 is the point
		// code and field 4 is the speed. For example, "nav_res:nav_result{0 a b c 0}" becomes
		// ["0","a","b","c","0"], which gives point 0 and speed 0.0, a success.
		String[] str = event.rawData.replace("nav_res:", "").replace("nav_result{", "").replace("}", "").split(" ");

		// When there are fewer than five fields, or a field fails to parse, point falls back to 0
		// and speed to -1. That pair matches neither the success branch nor the error branch, so
		// no listener callback fires.
		if(str.length>4)
		{
			try {
				point = Integer.parseInt(str[0]);
				speed = Double.parseDouble(str[4]);
			} catch (NumberFormatException e) {
				speed = -1.0;
				point = 0;
			}
		}
		else
		{
			speed = -1.0;
			point = 0;
		}
		// Success needs point 0 and speed exactly 0. A point of 0 with any other speed notifies
		// nobody.
		if ((point==0) && (speed == 0)) {
			// When the target was the charge point, docking starts before the listener hears of
			// the success.
			if (targetPointName.equals(HioBotDefaultPoints.CHARGE_POINT.getValue())) {
				robotActionController.chargeDock();
			}
			if (listener != null) {
				listener.onNavResultOk();
			}
		}
		else if (point<0)
		{
			// Codes -1 to -9 get their own message; any other negative code gets the unknown-error
			// text with ". Error Code=" and the code appended.
			String errorMessage=MsgCloud.getMessage("unknownError");
			switch(point){
				case -9:
					errorMessage=MsgCloud.getMessage("failedReadPointInfo");
					break;
				case -8:
					errorMessage=MsgCloud.getMessage("noFixedRouteFound");
					break;
				case -7:
					errorMessage=MsgCloud.getMessage("distancePointsTooLarge");
					break;
				case -6:
					errorMessage=MsgCloud.getMessage("abnormalPositioning");
					break;
				case -5:
					errorMessage=MsgCloud.getMessage("AGVDockingFailed");
					break;
				case -4:
					errorMessage=MsgCloud.getMessage("targetPointNotFound");
					break;
				case -3:
					errorMessage=MsgCloud.getMessage("adapterCharging");
					break;
				case -2:
					errorMessage=MsgCloud.getMessage("emergencyButton");
					break;
				case -1:
					errorMessage=MsgCloud.getMessage("dockingChargingPile");
					break;
				default:
					// For example, point -12 yields the unknownError text followed by ". Error
					// Code=-12".
					errorMessage=errorMessage+". Error Code="+point;
					break;
			}
			if(listener!=null)
				listener.onNavResultError(errorMessage);
		}
		//Se ejecuta al final por si se realiza otro query desde el listener
		super.onNavigationResultObtained(event);
	}

	@Override
	protected String getMapURI() {
		// The map address is built from hostIP with plain http and a fixed path.
		return "http://"+hostIP+"/drademex/position";
	}

	@Override
	protected List<TargetPoint> jsonToTargetPoint(String json) {
		return new JSONImportExport().jsonToTargetWaypoint(json);
	}

	@Override
	protected List<String> parseMapList(String json) {
		return new JSONImportExport().jsonToMapList(json);
	}

	@Override
	public void relocate(String mapName,double tx, double tz, double theta){

		if(robotActionController!=null){
			// mapName is not used. Relocation depends only on the position and the heading.
			robotActionController.relocateByPosition(tx,tz,theta);
		}
    }

	@Override
	public void charge() {
		// The base charge step runs first, then the robot navigates to the charge point. A
		// successful arrival there starts docking in onNavigationResultObtained.
		super.charge();
		if(robotActionController!=null){
			robotActionController.navigationByPoint(HioBotDefaultPoints.CHARGE_POINT.getValue());
		}
	}

	@Override
	public void openLights(){
		if(lightController!=null) {
			try {
				// Each light command waits 10 ms before it is sent. Any exception, including an
				// interrupted sleep, is caught here, so the caller never sees a light failure.
				Thread.sleep(10);
				lightController.openAll();
			}
			catch (Exception ignored){ }
		}
	}

	@Override
	public void closeLights() {
		if(lightController!=null) {
			try {
				Thread.sleep(10);
				lightController.closeAll();
			}
			catch (Exception ignored){ }
		}
	}

	@Override
	public void light(int id) {
		if(lightController!=null) {
			try {
				Thread.sleep(10);
				lightController.light(id);
			}
			catch (Exception ignored){ }
		}
	}



	@Override
	public void blink(int id) {
		if(lightController!=null) {
			try {
				Thread.sleep(10);
				lightController.blink(id);
			}
			catch (Exception ignored){ }
		}
	}

	@Override
	public void blinkAll() {
		// Blinks lights 1, 2 and 3 in turn. With the 10 ms wait in each call, this takes at least
		// 30 ms.
		blink(1);
		blink(2);
		blink(3);
	}
}
