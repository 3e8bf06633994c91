/*
 * Wraps the room services for one server address and terminal. Each method asks
 * RoomsResourceClient for a response stream with a 15-second read timeout, deserializes the XML
 * into a Room or RoomList with Simple's Persister, and closes the stream in a finally block. Any
 * deserialization failure becomes a WsClientException with id DeserializeServerResponse, while
 * server and connection errors from the request pass through unchanged.
 */
package com.obvetor.common.services;

import com.obvetor.common.entities.IntegerList;
import com.obvetor.common.entities.Room;
import com.obvetor.common.entities.RoomList;
import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;

import java.io.InputStream;
import java.net.URI;

import org.simpleframework.xml.core.Persister;

/**
 * Client for the rooms web services
 * 
 */
public class RoomsRemote {

	/**
	 * Base address and terminal id sent with every request, fixed for the object's lifetime.
	 */
	private URI url;
	private String tpvId;

	public RoomsRemote(URI url, String tpvId) {

		this.url = url;
		this.tpvId = tpvId;
	}

	public RoomList loadRoomList(int shopId) throws WsClientException, WsServerException, WsConnectionException {

		// A 204 reply, or a server error that loadResource does not rethrow, yields null here;
		// getServiceStream then throws NullPointerException, which the catch reports as
		// DeserializeServerResponse.
		ServiceResponseStream response = RoomsResourceClient.loadRoomList(url, tpvId, shopId, 15);

		try {

			InputStream serviceStream = response.getServiceStream();
			return new Persister().read(RoomList.class, serviceStream);
		} catch (Exception e) {

			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			if (response != null)
				response.close();
		}
	}

	/**
	 * ESerializationError comes from serializing the id list, before any request is made.
	 */
	public RoomList loadRoomList(IntegerList roomIds) throws WsClientException, WsServerException, WsConnectionException, ESerializationError {

		ServiceResponseStream response = RoomsResourceClient.loadRoomList(url, tpvId, roomIds, 15);

		try {

			InputStream serviceStream = response.getServiceStream();
			return new Persister().read(RoomList.class, serviceStream);
		} catch (Exception e) {

			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			if (response != null)
				response.close();
		}
	}

	public Room loadRoom(int roomId) throws WsClientException, WsServerException, WsConnectionException {

		ServiceResponseStream response = RoomsResourceClient.loadRoom(url, tpvId, roomId, 15);

		try {

			InputStream serviceStream = response.getServiceStream();
			return new Persister().read(Room.class, serviceStream);
		} catch (Exception e) {

			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			if (response != null)
				response.close();
		}
	}
}
