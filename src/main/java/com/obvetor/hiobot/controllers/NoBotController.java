/*
 * Simulates a robot so the screens can run without one. Each IBot call answers the listener at
 * once with fixed or local data. Device info comes from the Android build values and the current
 * Wi-Fi. Map points come from a fixed JSON string, and the map list is empty. Battery, charging
 * and stopped states are constants. Methods that only notify do nothing while no listener is set.
 */
package com.obvetor.hiobot.controllers;

import android.os.Build;

import com.obvetor.common.utils.WIFIUtils;
import com.obvetor.hiobot.IBot;
import com.obvetor.hiobot.entities.BotInfo;
import com.obvetor.hiobot.models.TargetPoint;
import com.obvetor.hiobot.utils.JSONImportExport;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * NoBotController that only SIMULATES the behavior of the robot. This behavior is to be use only to test functionalities of the GUI
 * without a robot. In this case, this only sets the points simulating a 'fake' map and 'fake' info to be shown in the info columns
*/
public class NoBotController extends BaseController implements IBot {


	@Override
	public void loadInfo() {
		if(listener!=null)
		{
			// SSID and IP are read through the Realm application context.
			String SSID = WIFIUtils.getConnectWifiSSID(Realm.getApplicationContext());
			String ip = WIFIUtils.getIpAddress(Realm.getApplicationContext());
			listener.onInfoLoaded(new BotInfo(Build.MODEL,ip, SSID, Build.DEVICE));
			// The reported map name is always "no-robot".
			listener.onGetMap("no-robot");
		}
	}

	@Override
	public void changeWifi(String ssid, String password) {
		if(listener!=null)
		{
			// ssid and password are ignored, and an empty BotInfo is reported back.
			listener.onInfoLoaded(new BotInfo());
		}
	}

	@Override
	public void charge() {
		if(listener!=null)
		{
			listener.onCharge();
		}
	}

	@Override
	public void markPoint(String pointName, String posx, String posy, String posz, String distance) {
		if(listener!=null)
		{
			listener.onMarkPointSuccess();
		}
	}

	@Override
	public void applyMap(String map)
	{
		if(listener!=null) {
			listener.onMapApplied(map);
		}
	}

	@Override
	public void goPointByName(String pointName)
	{
		if(listener!=null)
		{
			listener.onNavResultOk();
		}
	}

	@Override
	public void loadMapPoints() {
		JSONImportExport io = new JSONImportExport();
		// Fixed point table keyed by point name. Each entry is an array of three numeric strings,
		// and the names include charging_pile, product_point and recycling_point.
		String json ="{\"0\":[\"2.69\",\"8.32\",\"52.14\"],\"1\":[\"3.07\",\"-1.02\",\"-38.86\"],\"11\":[\"5.69\",\"4.56\",\"-179.59\"],\"12\":[\"5.71\",\"1.18\",\"-178.89\"],\"123\":[\"1.05\",\"-0.64\",\"-159.26\"],\"13\":[\"5.78\",\"-2.28\",\"-179.62\"],\"2\":[\"1.17\",\"-4.40\",\"144.10\"],\"3\":[\"11.67\",\"-23.87\",\"90.67\"],\"4\":[\"23.95\",\"-29.87\",\"82.23\"],\"5\":[\"24.98\",\"-28.61\",\"126.54\"],\"6\":[\"36.75\",\"-21.55\",\"-48.68\"],\"charging_pile\":[\"0.38\",\"-0.02\",\"2.39\"],\"product_point\":[\"5.88\",\"6.75\",\"-85.02\"],\"recycling_point\":[\"8.73\",\"6.41\",\"-89.00\"],\"TPV5\":[\"5.88\",\"6.75\",\"-85.02\"]}";
		if(listener!=null) {
			// Parsed with jsonToTargetPoint, whereas HioBotControllerV2 uses jsonToTargetWaypoint.
			List<TargetPoint> points = io.jsonToTargetPoint(json);
			listener.onMapPointsLoaded(points);
		}
	}

	@Override
	public void loadMapList() {
		if(listener!=null) {
			List<String> maps = new ArrayList<>();
			listener.onMapListLoaded(maps);
		}
	}

	@Override
	public void markPoint(int pointNumber, String posx) {
		if(listener!=null)
		{
			// Marking by point number always fails here, while the five-argument markPoint always
			// reports success.
			listener.onMarkPointError("Feature not available without a robot");
		}
	}

	@Override
	public int getBattery() {
		// Always reports a full battery, so battery checks never block simulated actions.
		return 100;
	}

	@Override
	public boolean isCharging() {
		return false;
	}

	@Override
	public boolean isStopped() {
		return false;
	}

}
