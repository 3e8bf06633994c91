/*
 * Loads booking reservations through a short-lived portal session: open a session, fetch with
 * PortalRestRemote, then always try to close it. Language, shop, company and client key are static
 * and must be set through initializeBookingWsData before any session is opened. Failures are
 * passed to the listener unless the caller asks to dismiss user messages, in which case they are
 * silent and the result is null.
 */
package com.obvetor.common.services;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.utils.LanguageUtils;
import com.obvetor.hiobot.entities.reservation.ReservationFilter;
import com.obvetor.hiobot.entities.reservation.ReservationList;
import com.obvetor.hiobot.listeners.OnPortalRestServiceListener;

public class PortalRestService extends BaseService {
	//	CONSTANTS_____________________________________________________________________________________________________
	private static final String BOOKING_WS = "PortalRestBookingWS";

	//	PRIVATE ATRIBUTES_____________________________________________________________________________________________
	private OnPortalRestServiceListener listener = null;
	private static String languageIso;
	private static int cloudLicenseShopId;
	private static int companyId;
	private static String clientKey;

	/**
	 * The language ISO code is derived from MsgCloud's language at call time, so a later language
	 * change needs another call here.
	 */
	public static void initializeBookingWsData(int customerId, int shopId, String clientKey) {
		languageIso = LanguageUtils.getLanguageIsoCode(MsgCloud.getLanguageId());
		PortalRestService.companyId = customerId;
		PortalRestService.cloudLicenseShopId = shopId;
		PortalRestService.clientKey = clientKey;
	}

	public void setOnPortalRestServiceListener(OnPortalRestServiceListener listener) {
		this.listener = listener;
	}

	public ReservationList loadReservations(String terminalId, ReservationFilter filter, String clientKey, boolean dismissUserMessage) {
		ReservationList reservations = null;
		String sessionId = null;
		try {
			// The session uses the static clientKey, while the reservation request is encrypted
			// with the clientKey argument.
			sessionId = portalRestSessionIn(terminalId);
			reservations = new PortalRestRemote(getServerRootURI(serverIp, serverPort, serverSSL, BOOKING_WS), terminalId).loadReservations(filter, clientKey, sessionId);
		} catch (Exception e) {
			if (!dismissUserMessage) {
				handleCommonException(e, listener);
			}
		} finally {
			// Runs on success and failure alike; if opening the session failed, sessionId is null
			// and nothing is sent.
			portalRestSessionOut(terminalId, sessionId, dismissUserMessage);
		}

		return reservations;
	}

	private String portalRestSessionIn(String terminalId) throws Exception {
		String sessionId = null;
		sessionId = new PortalRestRemote(getServerRootURI(serverIp, serverPort, serverSSL, BOOKING_WS), terminalId)
				.portalRestSessionIn(languageIso, cloudLicenseShopId, companyId, clientKey);

		// A null or blank token is treated as a failure and reported with the localized
		// ConnectionTimeout text.
		if (sessionId == null || sessionId.trim().isEmpty()) {
			throw new Exception(MsgCloud.getMessage("ConnectionTimeout"));
		}

		return sessionId;
	}

	private void portalRestSessionOut(String terminalId, String sessionId, boolean dismissUserMessage) {
		// Errors while closing are handled here and never escape, so they cannot replace the
		// reservations already loaded.
		if (sessionId != null && !sessionId.trim().isEmpty()) {
			try {
				new PortalRestRemote(getServerRootURI(serverIp, serverPort, serverSSL, BOOKING_WS), terminalId).portalRestSessionOut(sessionId);
			} catch (Exception e) {
				if (!dismissUserMessage) {
					handleCommonException(e, listener);
				}
			}
		}
	}
}
