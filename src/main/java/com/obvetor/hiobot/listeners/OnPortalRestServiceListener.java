/*
 * Portal REST callbacks: a page of reservations with a flag telling whether more remain, and a
 * reservation once saved; errors arrive through OnServiceErrorListener.
 */
package com.obvetor.hiobot.listeners;

import com.obvetor.common.services.listeners.OnServiceErrorListener;
import com.obvetor.hiobot.entities.reservation.Reservation;
import com.obvetor.hiobot.entities.reservation.ReservationList;

public interface OnPortalRestServiceListener extends OnServiceErrorListener {
    void onReservationsLoaded(ReservationList reservations, boolean hasMore);
    void onReservationSaved(Reservation reservation);
}
