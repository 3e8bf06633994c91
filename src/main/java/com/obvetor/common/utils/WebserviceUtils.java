package com.obvetor.common.utils;

import com.obvetor.common.services.exceptions.WsServerException;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Helpers shared by the web service clients.
 */
public class WebserviceUtils {

	/**
	 * Root address of a service: "http(s)://ip[:port]/subPath". The port is written only when it is
	 * above zero, and subPath only when it is not null. For example ("10.0.0.5", 8080, false,
	 * "CloudCentral") gives "http://10.0.0.5:8080/CloudCentral".
	 *
	 * @throws WsServerException "IncorrectURI" with the rejected text as its single parameter
	 */
	public static URI getRootURI(String ip, int port, boolean useSSL, String subPath) throws WsServerException {
		String uri = (useSSL ? "https" : "http") + "://" + ip + (port > 0 ? ":" + port : "");
		if (subPath != null) {
			uri += "/" + subPath;
		}

		try {
			return new URI(uri);
		} catch (URISyntaxException e) {
			String[] parameterList = new String[1];
			parameterList[0] = uri;
			throw new WsServerException("IncorrectURI", parameterList, "");
		}
	}
}
