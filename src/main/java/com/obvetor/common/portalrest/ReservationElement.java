/*
 * The JSON form of one room element attached to a booking. assign fills it with the caller's
 * booking id and the element's name and room, and it sends the element's id as tableId.
 */
package com.obvetor.common.portalrest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.obvetor.common.entities.RoomElement;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservationElement
{
	public int    bookingId;
	public String name;
	public int    roomId;
	public int    tableId;
	
	public void assign (int p_bookingId, RoomElement p_elem)
	{
		this.bookingId = p_bookingId;
		this.name      = p_elem.name;
		this.roomId    = p_elem.roomId;
		this.tableId   = p_elem.elementId;
	}
	
}
