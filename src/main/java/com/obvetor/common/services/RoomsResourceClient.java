/*
 * Builds requests for the room web services and sends them through ResourceClient.loadResource
 * with cloud certificate checking off. Each call posts to the path rooms followed by the operation
 * name under the given address, with terminalId plus one operation parameter as form fields. The
 * raw response stream is returned, and the caller must close it.
 */
package com.obvetor.common.services;

import com.obvetor.common.entities.IntegerList;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility services for Rooms web services
 * 
 */

public class RoomsResourceClient {

	public static ServiceResponseStream loadRoomList(URI url, String tpvId, int shopId, int timeout) throws WsServerException, WsConnectionException {

		// Simple URL
		List<String> simpleUrlSubPaths = new ArrayList<String>();

		// With base "base", these segments give the URL "base/rooms/loadRoomList/" and the error
		// label "loadRoomList"; the second segment does not start with importOrders, so I/O
		// failures are retried.
		simpleUrlSubPaths.add("rooms");
		simpleUrlSubPaths.add("loadRoomList");

		// Get parameters
		List<KeyValuePair<String>> params = new ArrayList<KeyValuePair<String>>();

		params.add(new KeyValuePair<String>("terminalId", tpvId));
		params.add(new KeyValuePair<String>("shopId", Integer.toString(shopId)));

		// Invoke service
		return ResourceClient.loadResource(url, simpleUrlSubPaths, params, timeout);
	}
	
	public static ServiceResponseStream loadRoom(URI url, String tpvId, int roomId, int timeout) throws WsServerException, WsConnectionException {

		// Simple URL
		List<String> simpleUrlSubPaths = new ArrayList<String>();

		simpleUrlSubPaths.add("rooms");
		simpleUrlSubPaths.add("loadRoom");

		// Get parameters
		List<KeyValuePair<String>> params = new ArrayList<KeyValuePair<String>>();

		params.add(new KeyValuePair<String>("terminalId", tpvId));
		params.add(new KeyValuePair<String>("roomId", Integer.toString(roomId)));

		// Invoke service
		return ResourceClient.loadResource(url, simpleUrlSubPaths, params, timeout);
	}
	
	public static ServiceResponseStream loadRoomList(URI url, String tpvId, IntegerList roomIds, int timeout) throws WsServerException, WsConnectionException, ESerializationError {

		// Simple URL
		List<String> simpleUrlSubPaths = new ArrayList<String>();

		simpleUrlSubPaths.add("rooms");
		simpleUrlSubPaths.add("loadRooms");

		// Get parameters
		List<KeyValuePair<String>> params = new ArrayList<KeyValuePair<String>>();

		params.add(new KeyValuePair<String>("terminalId", tpvId));
		// The whole id list travels as one form field holding its XML serialization, which
		// ResourceClient URL-encodes.
		params.add(new KeyValuePair<String>("xmlData", roomIds.serialize()));

		// Invoke service
		return ResourceClient.loadResource(url, simpleUrlSubPaths, params, timeout);
	}
	
}
