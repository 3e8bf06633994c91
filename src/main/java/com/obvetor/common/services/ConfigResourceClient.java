/*
 * Builds the configInfo/getPos and configInfo/setPos requests. The terminal id and other values
 * are sent as parameters to ResourceClient.
 */
package com.obvetor.common.services;

import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class ConfigResourceClient {
	public static void setPos(URI uri, String posGuid, String xmlContentConfig, int timeOut) throws WsServerException, WsConnectionException {

		/* url: [SERVER]/configInfo/setPos */
		List<String> resourcesNames = new ArrayList<String>();
		resourcesNames.add("configInfo");
		resourcesNames.add("setPos");

		/* params */
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("terminalId", posGuid));
		params.add(new KeyValuePair("xmlData", xmlContentConfig));

		// The returned response is ignored, so failure shows only as a thrown exception.
		ResourceClient.loadResource(uri, resourcesNames, params, timeOut);
	}

	/**
	 * The caller gets the open stream and must close it, as ConfigRemote.getPos does in its
	 * finally block.
	 */
	public static ServiceResponseStream getPos(URI uri, String posGuid, int posId, int timeOut) throws WsServerException, WsConnectionException {

		/* url: [SERVER]/configInfo/getPos */
		List<String> requestPath = new ArrayList<String>();
		requestPath.add("configInfo");
		requestPath.add("getPos");

		/* params */
		List<KeyValuePair> requestParameters = new ArrayList<KeyValuePair>();
		requestParameters.add(new KeyValuePair("terminalId", posGuid));
		requestParameters.add(new KeyValuePair("posId", Integer.toString(posId)));

		ServiceResponseStream client = null;

		client = ResourceClient.loadResource(uri, requestPath, requestParameters, timeOut);

		return client;
	}
}
