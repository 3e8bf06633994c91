package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Room assigned to a HioBot: pairs roomId with hioBotPosId; both are optional and read as 0 when
 * missing.
 */
@Root(strict=false)
public class HioBotRoomConfigurationData extends XMLSerializable
{
	@Element(required=false)
	private int roomId;
	@Element(required=false)
	private int hioBotPosId;

	/**
	 * Explicit no-arg constructor for building instances while reading XML.
	 */
	public HioBotRoomConfigurationData() { }

	public int getRoomId() { return roomId; }
	public void setRoomId(int roomId) { this.roomId = roomId; }

	public int getHioBotPosId() { return hioBotPosId; }
	public void setHioBotPosId(int hioBotPosId) { this.hioBotPosId = hioBotPosId; }
}
