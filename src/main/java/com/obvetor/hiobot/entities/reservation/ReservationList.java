/*
 * Holds two serializable lists of Reservation, the general one and the on-hold one. It can fill
 * them from a PortalRestReservationList by converting each entry with
 * Reservation.assignFromBookingWs.
 */
package com.obvetor.hiobot.entities.reservation;

import com.obvetor.common.entities.BaseEntity;
import com.obvetor.common.portalrest.PortalRestReservation;
import com.obvetor.common.portalrest.PortalRestReservationList;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class ReservationList extends BaseEntity{

	private static final long serialVersionUID = 279577754174826198L;
	
	@ElementList(required = false)
	public List<Reservation> reservations = new ArrayList<Reservation>();
	
	@ElementList(required = false)
	public List<Reservation> reservationsOnHold = new ArrayList<Reservation>();
		
	public ReservationList(){}
	
	/**
	 * Keeps the given list reference as it is, while reservationsOnHold starts empty.
	 */
	public ReservationList(List<Reservation> reservations){
		this.reservations = reservations;
	}
	
	/**
	 * Appends to the existing lists instead of replacing them. A null argument or a null source
	 * list leaves the matching list untouched.
	 */
	public void assignFromBookingWs(PortalRestReservationList bookingReservationList)
	{		
		if (bookingReservationList != null)
		{
			if (bookingReservationList.reservations != null)
			{
				for (PortalRestReservation bookingReservation : bookingReservationList.reservations)
				{			
					Reservation reservation = new Reservation();
					reservation.assignFromBookingWs(bookingReservation);
					reservations.add(reservation);
				}
			}
			
			if (bookingReservationList.reservationsOnHold != null)
			{
				for (PortalRestReservation bookingReservation : bookingReservationList.reservationsOnHold)
				{			
					Reservation reservation = new Reservation();
					reservation.assignFromBookingWs(bookingReservation);
					reservationsOnHold.add(reservation);
				}
			}
		}
	}
}
