/*
 * Holds two lists of reservation views, the regular ones and those on hold. assign builds them
 * from a ReservationList, converting each entity through PortalRestReservation.assign in source
 * order.
 */
package com.obvetor.common.portalrest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.obvetor.hiobot.entities.reservation.Reservation;
import com.obvetor.hiobot.entities.reservation.ReservationList;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PortalRestReservationList
{
	public List<PortalRestReservation> reservations       = new ArrayList<PortalRestReservation>();
	public List<PortalRestReservation> reservationsOnHold = new ArrayList<PortalRestReservation>();
	
	/**
	 * A null list or a null sublist is skipped, which leaves that list unchanged. Calling assign
	 * again appends after the entries already present.
	 */
	public void assign(ReservationList p_list) 
	{
		if (p_list != null && p_list.reservations != null)
		{
			for (Reservation l_reservation : p_list.reservations)
			{
				PortalRestReservation l_rest = new PortalRestReservation();
				
				l_rest.assign(l_reservation);
				
				reservations.add(l_rest);
			}
		}
		
		if (p_list != null && p_list.reservationsOnHold != null)
		{
			for (Reservation l_reservation : p_list.reservationsOnHold)
			{
				PortalRestReservation l_rest = new PortalRestReservation();
				
				l_rest.assign(l_reservation);
				
				reservationsOnHold.add(l_rest);
			}
		}
	}
}
