/*
 * Lists where a reservation came from. Each constant's id equals its declaration position, and
 * getName resolves its message key through MsgCloud.
 */
package com.obvetor.hiobot.entities.reservation;

import com.obvetor.common.i18n.MsgCloud;

public enum ReservationSource {

	/** Fuentes de las reservas */

	none        (0, "None"),
	mobile      (1, "Mobile"),
	portalRest  (2, "PortalRest"),
	embeddedWeb (3, "EmbeddedWeb"),
	sitting     (4, "Sitting"),
	hiopos      (5, "Hiopos Cloud"),
	externalApi (6, "API's Externas");
	
	public final int     id;
	private final String name;

	private ReservationSource( int id, String name )
	{
		this.id        = id;
		this.name      = name;
	}

	public String getName()
	{
		return MsgCloud.getMessage( this.name );
	}
}
