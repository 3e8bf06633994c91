/*
 * Static helpers that send portal requests through ErpCentralResourceClient, with the session
 * token carried in the x-auth-token header.
 */
package com.obvetor.common.services;

import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalRestResourceClient {
	public static ServiceResponseStream loadReservations(URI rootUri, String requestJson, String sessionId, int timeout) throws WsConnectionException, WsServerException {
		List<String> resourceParts = new ArrayList<String>();
		resourceParts.add("booking");
		resourceParts.add("loadReservations");

		List<KeyValuePair<String>> headers = new ArrayList<KeyValuePair<String>>();
		// loadReservations posts requestJson to booking/loadReservations under rootUri, with the
		// token in this header.
		headers.add(new KeyValuePair("x-auth-token", sessionId));

		ServiceResponseStream response = ErpCentralResourceClient.loadResourceJSON(rootUri, resourceParts, requestJson, timeout, headers);
		return response;
	}

	public static String portalRestSessionIn(String url, int timeout) throws Exception {
		String token;
		Map<String, List<String>> headers = ErpCentralResourceClient.getHeaders(url, timeout, null);
		if (headers != null) {
			// The session token is the first value of the x-auth-token response header; null
			// headers raise a SessionIn error.
			token = headers.get("x-auth-token").get(0);
		} else {
			throw new Exception("SessionIn error");
		}

		return token;
	}

	public static void portalRestSessionOut(String url, int timeout, HashMap<String, String> headers) throws Exception {
		// The returned headers are ignored; only the request itself, carrying the token header,
		// matters for ending the session.
		ErpCentralResourceClient.getHeaders(url, timeout, headers);
	}
}
