/*
 * Carries four descriptive strings about a bot: its version, host IP address, Wi-Fi network name
 * and host name, read and written through plain getters and setters.
 */
package com.obvetor.hiobot.entities;

import com.obvetor.common.entities.BaseEntity;

public class BotInfo extends BaseEntity {

	private String version;
	private String hostIP;
	private String wifiName;
	private String hostName;

	/**
	 * Starts version, hostIP and wifiName as empty strings, while hostName is left unset and so
	 * starts as null.
	 */
	public BotInfo() {
		this.version = "";
		this.hostIP = "";
		this.wifiName = "";
	}

	/**
	 * Stores each given value as is, nulls included.
	 */
	public BotInfo(String version, String hostIP, String wifiName, String hostName) {
		this.version = version;
		this.hostIP = hostIP;
		this.wifiName = wifiName;
		this.hostName = hostName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getHostIP() {
		return hostIP;
	}

	public void setHostIP(String hostIP) {
		this.hostIP = hostIP;
	}

	public String getWifiName() {
		return wifiName;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
}
