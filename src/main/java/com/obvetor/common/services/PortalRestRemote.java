/*
 * Talks to the booking portal over JSON for one root URL. The reservation filter is converted,
 * AES-encrypted with the client key and sent with a session token. The reply is decrypted with the
 * same key and converted into a ReservationList. Session start and end go through plain URL
 * requests whose result lies in the response headers.
 */
package com.obvetor.common.services;

import com.obvetor.common.portalrest.PortalRestReservationFilter;
import com.obvetor.common.portalrest.PortalRestReservationList;
import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.hiobot.entities.reservation.ReservationFilter;
import com.obvetor.hiobot.entities.reservation.ReservationList;
import com.obvetor.hiobot.utils.EncryptionUtils;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

public class PortalRestRemote {
	private final URI url;
	private final String tpvId;

	public PortalRestRemote(URI url, String tpvId) {
		this.url = url;
		this.tpvId = tpvId;
	}

	public ReservationList loadReservations(ReservationFilter filter, String clientKey, String sessionId) throws WsConnectionException, WsServerException, WsClientException, IOException {
		ReservationList reservations = null;
		ServiceResponseStream response = null;

		PortalRestReservationFilter reservationFilter = new PortalRestReservationFilter();
		reservationFilter.assign(filter);
		// The same clientKey encrypts this request and decrypts the reply below, so both must
		// match what the portal expects for this client.
		String requestJson = EncryptionUtils.encryptAESDataRequestJson(reservationFilter, clientKey);

		response = PortalRestResourceClient.loadReservations(url, requestJson, sessionId, 30);
		try {
			// Everything from reading the stream to decrypting and converting is reported as
			// WsClientException, and the response is always closed.
			String json = StringUtils.getString(response.getServiceStream());

			reservations = new ReservationList();
			reservations.assignFromBookingWs(EncryptionUtils.decryptAESObjectJson(json, PortalRestReservationList.class, clientKey));
		} catch (Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			if (response != null)
				response.close();
		}
		return reservations;
	}

	public String portalRestSessionIn(String languageIsoCode, int cloudLicenseShopId, int companyId, String clientKey) throws Exception {
		// The query string is built by plain concatenation, so each value is appended exactly as
		// given. groupId is fixed at -1, and the client key goes in the z parameter.
		String req = url.toString() + "/session/sessionin?languageIsoCode=" + languageIsoCode;
		req += "&groupId=-1";
		req += "&shopId=" + cloudLicenseShopId;
		req += "&customerId=" + companyId;
		req += "&z=" + clientKey;

		return PortalRestResourceClient.portalRestSessionIn(req, 30);
	}

	public void portalRestSessionOut(String sessionId) throws Exception {
		String req = url.toString() + "/session/sessionout";

		HashMap<String, String> headers = new HashMap<String, String>();
		// The session is identified to sessionout only by the token in the x-auth-token header.
		headers.put("x-auth-token", sessionId);

		PortalRestResourceClient.portalRestSessionOut(req, 30, headers);
	}
}
