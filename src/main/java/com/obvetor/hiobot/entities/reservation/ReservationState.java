/*
 * Lists the states a reservation can be in, each with an id and a message key that getName
 * resolves through MsgCloud. ReservationFilter indexes its state flags by ordinal(), so reordering
 * the constants changes which flag each state reads.
 */
package com.obvetor.hiobot.entities.reservation;

import com.obvetor.common.i18n.MsgCloud;

public enum ReservationState {

	onHold        (0, "WaitingList"),
	notified      (1, "Notified"),
	cancelled     (2, "annulled"),
	shown         (3, "Shown"),
	notShown      (4, "NotShow"),
	userCancelled (5, "Canceled"),
	confirmed     (6, "Confirmed"),
	reconfirmed   (7, "Reconfirmed"),
	notAccepted   (8, "NotAccepted"),
	notConfirmed  (9, "NotConfirmed");

	public final int     id;
	private final String name;

	private ReservationState( int id, String name )
	{
		this.id        = id;
		this.name      = name;
	}

	public String getName()
	{
		return MsgCloud.getMessage( this.name );
	}
}
