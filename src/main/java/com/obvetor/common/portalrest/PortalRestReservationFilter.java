/*
 * A JSON view of reservation search criteria, filled from a ReservationFilter by assign and read
 * or written by Jackson, which ignores unknown properties. Dates here are java.util.Date rather
 * than java.sql.Date, and both dates and times go through the project's converters. Primitive int
 * fields read 0 when a property is absent. Integer fields such as roomId and elementId stay null,
 * and the two boolean arrays stay null until assign copies them.
 */
package com.obvetor.common.portalrest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obvetor.common.utils.jsonObjectParser.JSONDateDeserializer;
import com.obvetor.common.utils.jsonObjectParser.JSONDateSerializer;
import com.obvetor.common.utils.jsonObjectParser.JSONTimeDeserializer;
import com.obvetor.common.utils.jsonObjectParser.JSONTimeSerializer;
import com.obvetor.hiobot.entities.reservation.ReservationFilter;

import java.sql.Time;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PortalRestReservationFilter
{
	@JsonSerialize(using=JSONDateSerializer.class)
	@JsonDeserialize(using=JSONDateDeserializer.class)
	public Date                cancellationDate;
	@JsonSerialize(using=JSONTimeSerializer.class)
	@JsonDeserialize(using=JSONTimeDeserializer.class)
	public Time                cancellationTime;
	public String              comments;
	@JsonSerialize(using=JSONDateSerializer.class)
	@JsonDeserialize(using=JSONDateDeserializer.class)
	public Date                creationDate;
	@JsonSerialize(using=JSONTimeSerializer.class)
	@JsonDeserialize(using=JSONTimeDeserializer.class)
	public Time                creationTime;
	public int                 customerId;
	public String              eMail;
	public Integer             elementId;
	public String              locator;
	/**
	 * Copied straight from the filter's minPax and maxPax. Both read 0 when absent from the JSON.
	 */
	public int                 maxPax;
	public int                 minPax;
	public String              name;
	public String              phone;
	@JsonSerialize(using=JSONDateSerializer.class)
	@JsonDeserialize(using=JSONDateDeserializer.class)
	public Date                notificationDate;
	@JsonSerialize(using=JSONTimeSerializer.class)
	@JsonDeserialize(using=JSONTimeDeserializer.class)
	public Time                notificationTime;
	@JsonSerialize(using=JSONDateSerializer.class)
	@JsonDeserialize(using=JSONDateDeserializer.class)
	public Date                reservationDate;
	@JsonSerialize(using=JSONTimeSerializer.class)
	@JsonDeserialize(using=JSONTimeDeserializer.class)
	public Time                reservationTime;
	public String              reservationGuid;
	/**
	 * reservationId, scheduleId, shopId, customerId and state are primitive ints, so an unset
	 * value reads 0 here rather than null.
	 */
	public int                 reservationId;
	public Integer             roomId;
	public int                 scheduleId;
	public int                 shopId;
	@JsonSerialize(using=JSONDateSerializer.class)
	@JsonDeserialize(using=JSONDateDeserializer.class)
	public Date                shownDate;
	@JsonSerialize(using=JSONTimeSerializer.class)
	@JsonDeserialize(using=JSONTimeDeserializer.class)
	public Time                shownTime;
	public int                 state;
	/**
	 * Null means no array was supplied. Serialization writes whatever assign stored, which is
	 * either an array or null.
	 */
	public boolean[]           stateFilter         = null;
	public boolean[]           sourceFilter        = null;
	public String              tableName;
	
	/**
	 * Overwrites fields from p_filter, which must not be null. elementId and tableName are not
	 * copied and keep their current values.
	 */
	public void assign (ReservationFilter p_filter)
	{
		cancellationDate = p_filter.cancellationDate;
		cancellationTime = p_filter.cancellationTime;
		comments         = p_filter.comments;
		creationDate     = p_filter.creationDate;
		creationTime     = p_filter.creationTime;
		customerId       = p_filter.customerId;
		eMail            = p_filter.eMail;
		locator          = p_filter.locator;
		maxPax           = p_filter.maxPax;
		minPax           = p_filter.minPax;
		name             = p_filter.name;
		phone            = p_filter.phone;
		notificationDate = p_filter.notificationDate;
		notificationTime = p_filter.notificationTime;
		reservationDate  = p_filter.reservationDate;
		reservationTime  = p_filter.reservationTime;
		reservationId    = p_filter.reservationId;
		// A missing guid stays null rather than becoming the text "null".
		reservationGuid  = p_filter.reservationGuid != null ? String.valueOf(p_filter.reservationGuid) : null;
		roomId           = p_filter.roomId;
		scheduleId       = p_filter.scheduleId;
		shopId           = p_filter.shopId;
		shownDate        = p_filter.shownDate;
		shownTime        = p_filter.shownTime;
		// Both arrays come from getter methods rather than fields, and the reference is stored as
		// the getter returns it.
		sourceFilter     = p_filter.getSourceFilter();
		state            = p_filter.state;
		stateFilter      = p_filter.getStateFilter();
	}
}
