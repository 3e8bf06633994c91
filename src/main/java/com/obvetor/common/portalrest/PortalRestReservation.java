/*
 * A flat JSON view of a reservation for the portal REST layer, filled from a Reservation entity by
 * assign and read or written by Jackson, which ignores unknown properties. Each moment is carried
 * as a Date plus a Time field, and both go through the project's own converters in each direction.
 * assign copies scalar fields and renames some of them. It turns ids into strings or nulls and
 * rebuilds reservationElements from the entity's room elements through ReservationElement.assign.
 */
package com.obvetor.common.portalrest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obvetor.common.entities.RoomElement;
import com.obvetor.common.utils.jsonObjectParser.JSONDateDeserializer;
import com.obvetor.common.utils.jsonObjectParser.JSONDateSerializer;
import com.obvetor.common.utils.jsonObjectParser.JSONTimeDeserializer;
import com.obvetor.common.utils.jsonObjectParser.JSONTimeSerializer;
import com.obvetor.hiobot.entities.reservation.Reservation;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PortalRestReservation
{
	public String              bookingGuid;
	public Integer             bookingId;
	/**
	 * Each Date field is paired with the Time field that follows it, and both use the project's
	 * converters for writing and reading.
	 */
	@JsonSerialize(using=JSONDateSerializer.class)
	@JsonDeserialize(using=JSONDateDeserializer.class)
	public Date                cancellationDate;
	@JsonSerialize(using=JSONTimeSerializer.class)
	@JsonDeserialize(using=JSONTimeDeserializer.class)
	public Time                cancellationTime;
	public Integer             channelId;
	public Integer             commensals;
	@JsonSerialize(using=JSONDateSerializer.class)
	@JsonDeserialize(using=JSONDateDeserializer.class)
	public Date                creationDate;
	public boolean             creationSmsSent;
	@JsonSerialize(using=JSONTimeSerializer.class)
	@JsonDeserialize(using=JSONTimeDeserializer.class)
	public Time                creationTime;
	public Integer             customerId;
	public boolean             doNotNotify;
	/**
	 * This is a primitive long, so assign stores 0 when the entity has no docId.
	 */
	public long                docId;
	public Integer             elementId;
	public String              email;
	public String              externalCode;
	public boolean             hasGuarantee;
	public String              internalObservation;
	public Integer             languageId;
	public String              languageIso;
	public Integer             locationId;
	public String              locator;
	public String              name;
	@JsonSerialize(using=JSONDateSerializer.class)
	@JsonDeserialize(using=JSONDateDeserializer.class)
	public Date                notificationDate            = null;
	@JsonSerialize(using=JSONTimeSerializer.class)
	@JsonDeserialize(using=JSONTimeDeserializer.class)
	public Time                notificationTime;
	public String              observations;
	public double              paymentAmount;
	public String              paymentFormattedAmount;
	public String              paymentGuid;
	public int                 paymentStatusId;
	public String              phone;
	@JsonSerialize(using=JSONDateSerializer.class)
	@JsonDeserialize(using=JSONDateDeserializer.class)
	public Date                reservationDate             = null;
	@JsonSerialize(using=JSONTimeSerializer.class)
	@JsonDeserialize(using=JSONTimeDeserializer.class)
	public Time                reservationTime;
	public Integer             roomId;
	public String              saleId;
	public Integer             scheduleId;
	public Integer             sellerId;
	public Integer             shiftId;
	public Integer             shopId;
	@JsonSerialize(using=JSONDateSerializer.class)
	@JsonDeserialize(using=JSONDateDeserializer.class)
	public Date                shownDate                   = null;
	@JsonSerialize(using=JSONTimeSerializer.class)
	@JsonDeserialize(using=JSONTimeDeserializer.class)
	public Time                shownTime;
	public Integer             source;
	public Integer             status;
	public String              tableName;
	
	/**
	 * assign never writes this list, so it holds only what deserialization put in, or it stays
	 * empty.
	 */
	public List<BookingProduct> products                   = new ArrayList<BookingProduct>();
	/**
	 * Starts empty so that serialization yields an empty array when the entity has no room
	 * elements. assign replaces it only when roomElements is non-null.
	 */
	public List<ReservationElement> reservationElements    = new ArrayList<ReservationElement>();
	
	/**
	 * Overwrites this object's fields from p_reservation, which must not be null. Fields with no
	 * source here keep their current values: externalCode, hasGuarantee, languageIso, the payment
	 * fields and products.
	 */
	public void assign (Reservation p_reservation)
	{
		// A missing guid stays null instead of becoming the text "null", which String.valueOf
		// gives for a null object reference.
		bookingGuid         = p_reservation.reservationGuid != null ? String.valueOf(p_reservation.reservationGuid) : null;
		
		bookingId           = p_reservation.reservationId;
		cancellationDate    = p_reservation.cancellationDate;
		cancellationTime    = p_reservation.cancellationTime;
		// Several fields are renamed on the way: pax becomes commensals, comments becomes
		// observations, state becomes status and internalComment becomes internalObservation.
		commensals          = p_reservation.pax;
		creationDate        = p_reservation.creationDate;
		creationTime        = p_reservation.creationTime;
		creationSmsSent     = p_reservation.creationSmsSent;
		customerId          = p_reservation.customerId;
		// A missing docId is stored as 0 because the target field is a primitive long.
		docId               = p_reservation.docId == null ? 0L : p_reservation.docId.intValue();
		elementId           = p_reservation.elementId;
		email               = p_reservation.eMail;
		languageId          = p_reservation.languageId;
		locator             = p_reservation.locator;
		name                = p_reservation.name;
		notificationDate    = p_reservation.notificationDate;
		notificationTime    = p_reservation.notificationTime;
		observations        = p_reservation.comments;
		phone               = p_reservation.phone;
		reservationDate     = p_reservation.reservationDate;
		reservationTime     = p_reservation.reservationTime;
		roomId              = p_reservation.roomId;
		saleId              = p_reservation.saleId != null ? String.valueOf(p_reservation.saleId) : null;
		scheduleId          = p_reservation.scheduleId;
		shiftId             = p_reservation.shiftId;
		shopId              = p_reservation.shopId;
		shownDate           = p_reservation.shownDate;
		shownTime           = p_reservation.shownTime;
		source              = p_reservation.source;
		status              = p_reservation.state;
		tableName           = p_reservation.tableName;
		channelId           = p_reservation.channelId;
		locationId          = p_reservation.locationId;
		doNotNotify         = p_reservation.doNotNotify;
		internalObservation = p_reservation.internalComment;
		
		// A seller id of 0 is sent as null, so 0 gives null and 17 gives 17.
		this.sellerId  = p_reservation.sellerId != 0 ? p_reservation.sellerId : null;
		
		if (p_reservation.roomElements != null)
		{
			List<ReservationElement> l_list = new ArrayList<ReservationElement>();
			
			// Each element is tagged with this reservation's id. For example, reservationId 42
			// with two room elements gives two items, both with bookingId 42.
			for (RoomElement l_elem : p_reservation.roomElements)
			{
				ReservationElement l_item = new ReservationElement();
				
				l_item.assign(p_reservation.reservationId, l_elem);
				
				l_list.add(l_item);
			}
			
			// A fresh list replaces the old one, so calling assign twice does not duplicate
			// elements.
			this.reservationElements = l_list;
		}
	}
}
