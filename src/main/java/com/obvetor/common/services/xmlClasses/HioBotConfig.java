/*
 * Public-field XML holder for a bot's identifiers, addresses, battery thresholds, change flags and
 * version. Every element is optional, so absent ones keep Java defaults and strict=false skips
 * unknown ones.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class HioBotConfig extends XMLSerializable 
{
	@Element(required=false) public int serverId;
	@Element(required=false) public int shopId;
	@Element(required=false) public int botId;
	@Element(required=false) public String name;
	@Element(required=false) public String ip;
	@Element(required=false) public int port;	
	@Element(required=false) public int serverModelId;
	@Element(required=false) public int minimumBattery;
	@Element(required=false) public int sufficientBattery;
	/**
	 * A second address pair, stored as separate elements; nothing here ties it to ip and port
	 * above.
	 */
	@Element(required=false) public String serverIp;
	@Element(required=false) public int serverPort;
	@Element(required=false) public int listNumber;
	@Element(required=false) public boolean isNew;
	@Element(required=false) public boolean isModified;
	/**
	 * version is a long, unlike the int fields, so values beyond the int range still parse.
	 */
	@Element(required=false) public long version;
	@Element(required=false) public boolean configurationChanged;
	@Element(required=false) public String states;
}
