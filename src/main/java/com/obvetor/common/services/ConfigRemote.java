/*
 * Reads and writes one terminal's configuration at a fixed service root. getPos fetches and parses
 * the reply into a Pos, and setPos sends the serialized Pos.
 */
package com.obvetor.common.services;

import com.obvetor.common.entities.Pos;
import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;

import java.io.InputStream;
import java.net.URI;

import org.simpleframework.xml.core.Persister;

public class ConfigRemote {
	private URI url;
	private String tpvId;

	public ConfigRemote(URI url, String tpvId) {
		this.url = url;
		this.tpvId = tpvId;
	}

	/**
	 * Request failures from ConfigResourceClient propagate unchanged. Only a reply that fails to
	 * parse is wrapped in a WsClientException.
	 */
	public Pos getPos(int posId) throws WsClientException, WsServerException, WsConnectionException {

		ServiceResponseStream stream = null;

		stream = ConfigResourceClient.getPos(url, tpvId, posId, 15);

		Pos pos = null;
		InputStream serviceStream = null;
		Persister persister = new Persister();

		try {
			serviceStream = stream.getServiceStream();
			pos = persister.read(Pos.class, serviceStream);
		} catch (Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			if (stream != null) {
				stream.close();
			}
		}

		return pos;
	}

	/**
	 * If serialization throws ESerializationError, no request is sent.
	 */
	public void setPos(Pos pos) throws WsServerException, WsConnectionException, ESerializationError {
		String xmlContent = pos.serialize();
		ConfigResourceClient.setPos(url, tpvId, xmlContent, 15);
	}
}
