/*
 * Wraps remote configuration, file transfer and reservation operations as static calls that each
 * build one request and pass it to ResourceClient. Most methods build a two-segment service path
 * (area, then operation) and a list of named string parameters, then call loadResource with the
 * caller's base URI and timeout. The file methods build a full path string instead, with the
 * folder or upload method picked by HioBotResourceType from the file name. No state is kept
 * between calls, so calls need no order, and server or connection failures reach the caller as the
 * declared exceptions.
 */
package com.obvetor.common.services;

import com.obvetor.common.entities.SerializableRoomElementList;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.types.HioBotResourceType;
import com.obvetor.hiobot.entities.reservation.Reservation;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds only static methods and no fields.
 */
public class HioBotResourceClient {

	public static ServiceResponseStream getHioBotConfiguration(final URI serviceBaseUrl, final String terminalId, int companyId, final int timeout) throws WsServerException, WsConnectionException 
	{
		final List<String> service = new ArrayList<String>();
		service.add("hiobot");
		service.add("getHioBotConfiguration");
		final List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
		parameters.add(new KeyValuePair("terminalId", terminalId));
		// The companyId argument is sent under the name posId, as its decimal string.
		parameters.add(new KeyValuePair("posId", String.valueOf(companyId)));
		return ResourceClient.loadResource(serviceBaseUrl, service, parameters, timeout);
	}

	/**
	 * Same path and parameters as the configuration read plus xmlData, but the response of
	 * loadResource is dropped, so success is known only by the absence of an exception.
	 */
	public static void saveHioBotConfiguration(final URI serviceBaseUrl, final String terminalId, int companyId, final String xmlData, final int timeout) throws WsServerException, WsConnectionException 
	{
		final List<String> service = new ArrayList<String>();
		service.add("hiobot");
		service.add("saveHioBotConfiguration");
		final List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
		parameters.add(new KeyValuePair("terminalId", terminalId));
		parameters.add(new KeyValuePair("posId", String.valueOf(companyId)));
		parameters.add(new KeyValuePair("xmlData", xmlData));
		ResourceClient.loadResource(serviceBaseUrl, service, parameters, timeout);
	}

	public static ServiceResponseStream downloadFile(int iDatabase, String fileName, final int timeout, int companyId, int terminalId) throws WsServerException, WsConnectionException {
		// Path layout is folder/DB{database}/HioBot/{company}/{terminal}/{fileName}; for example
		// database 3, company 12, terminal 5 and "logo.png" give the folder from the file name's
		// resource type followed by "/DB3/HioBot/12/5/logo.png".
		String resource = HioBotResourceType.getDownloadFolder(HioBotResourceType.getResourceType(fileName)) + "/DB" + iDatabase + "/HioBot/" + companyId + "/" + terminalId + "/" + fileName;
		// Unlike the other calls, this ignores any service base URI and uses a fixed host prefix.
		return ResourceClient.downloadFile("https://files.example/" + resource, timeout);
	}

	public static void uploadResource(URI serviceBaseUrl, String packageId, File file, final int timeout, int company) throws WsServerException, WsConnectionException {
		// The resource type comes from the file name alone and chooses the upload method segment
		// of the path.
		int resourceType = HioBotResourceType.getResourceType(file.getName());
		String quickName = file.getName();
		// The target is baseUrl/hiobot/{method}/{packageId}/{company}/{fileName}, so the file name
		// goes into the URL exactly as it stands on disk.
		ResourceClient.uploadFile(serviceBaseUrl.toString() + "/hiobot/" + HioBotResourceType.getUploadMethod(resourceType) + "/" + packageId + "/" + company + "/" + quickName, file, timeout);
	}	
	
	
	public static ServiceResponseStream checkReservation(URI serviceBaseUrl, String packageId, String phone, int timeout) throws WsServerException, WsConnectionException {
		final List<String> service = new ArrayList<String>();
		service.add("hiobot");
		service.add("checkReservation");
		final List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
		// The package id is sent under the parameter name terminalId, as in every reservation call
		// below.
		parameters.add(new KeyValuePair("terminalId", packageId));
		parameters.add(new KeyValuePair("phone", phone));
		return ResourceClient.loadResource(serviceBaseUrl, service, parameters, timeout);
	}

	/**
	 * The method sends the operation name getTableForPax, with the party size as a decimal string.
	 */
	public static ServiceResponseStream checkTableForPax(URI serviceBaseUrl, String packageId, int paxNumber, int timeout) throws WsServerException, WsConnectionException {
		final List<String> service = new ArrayList<String>();
		service.add("hiobot");
		service.add("getTableForPax");
		final List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
		parameters.add(new KeyValuePair("terminalId", packageId));
		parameters.add(new KeyValuePair("paxNumber", String.valueOf(paxNumber)));
		return ResourceClient.loadResource(serviceBaseUrl, service, parameters, timeout);
	}

	public static ServiceResponseStream saveReservation(URI serviceBaseUrl, String packageId, Reservation reservation, int timeout) throws WsServerException, WsConnectionException, ESerializationError {
		final List<String> service = new ArrayList<String>();
		service.add("hiobot");
		service.add("saveReservation");
		final List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
		parameters.add(new KeyValuePair("terminalId", packageId));
		// The reservation is serialized before the request is built, so an ESerializationError
		// means nothing was sent.
		parameters.add(new KeyValuePair("xmlData", reservation.serialize()));
		return ResourceClient.loadResource(serviceBaseUrl, service, parameters, timeout);
	}

	public static ServiceResponseStream checkTables(URI serviceBaseUrl, String packageId, SerializableRoomElementList elements, int timeout) throws WsServerException, WsConnectionException, ESerializationError {
		final List<String> service = new ArrayList<String>();
		service.add("hiobot");
		service.add("checkTables");
		final List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
		parameters.add(new KeyValuePair("terminalId", packageId));
		parameters.add(new KeyValuePair("xmlData", elements.serialize()));
		return ResourceClient.loadResource(serviceBaseUrl, service, parameters, timeout);
	}

	/**
	 * Sends the phone number, the message text and the serialized reservation together in one
	 * request; serialization runs last among the parameters but still before any network call.
	 */
	public static ServiceResponseStream notifyBySMS(URI serviceBaseUrl, String packageId, String phone, String smsMessage, Reservation reservation, int timeout) throws WsServerException, WsConnectionException, ESerializationError {
		final List<String> service = new ArrayList<String>();
		service.add("hiobot");
		service.add("notifyBySMS");
		final List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
		parameters.add(new KeyValuePair("terminalId", packageId));		
		parameters.add(new KeyValuePair("phone", phone));
		parameters.add(new KeyValuePair("message", smsMessage));
		parameters.add(new KeyValuePair("xmlData", reservation.serialize()));
		return ResourceClient.loadResource(serviceBaseUrl, service, parameters, timeout);
	}		

	/**
	 * This call goes to the salesOnHold area rather than hiobot.
	 */
	public static ServiceResponseStream getRoomOccupation(URI serviceBaseUrl, String packageId, int roomId, UUID reservationGuidToExclude, int timeout) throws WsServerException, WsConnectionException {
		final List<String> service = new ArrayList<String>();
		service.add("salesOnHold");
		service.add("getRoomOccupation2");
		final List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
		parameters.add(new KeyValuePair("terminalId", packageId));
		parameters.add(new KeyValuePair("roomId", String.valueOf(roomId)));
		// String.valueOf turns a null UUID into the text "null", so a missing reservation to
		// exclude still sends the parameter.
		parameters.add(new KeyValuePair("reservationGuidToExclude", String.valueOf(reservationGuidToExclude)));
		return ResourceClient.loadResource(serviceBaseUrl, service, parameters, timeout);
	}

	/**
	 * The request targets the reservation area with the operation name showReservation, carrying
	 * the serialized reservation as xmlData.
	 */
	public static ServiceResponseStream updateReservation(URI serviceBaseUrl, String packageId, final Reservation reservation, final int timeout) throws WsServerException, WsConnectionException, ESerializationError {
		final List<String> service = new ArrayList<String>();
		service.add("reservation");
		service.add("showReservation");
		final List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
		parameters.add(new KeyValuePair("terminalId", packageId));
		parameters.add(new KeyValuePair("xmlData", reservation.serialize()));
		return ResourceClient.loadResource(serviceBaseUrl, service, parameters, timeout);
	}

	/**
	 * Same parameters as saveReservation, sent to the sitReservation operation of the hiobot area.
	 */
	public static ServiceResponseStream sitReservation(URI serviceBaseUrl, String packageId, final Reservation reservation, final int timeout) throws WsServerException, WsConnectionException, ESerializationError  {
		final List<String> service = new ArrayList<String>();
		service.add("hiobot");
		service.add("sitReservation");
		final List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
		parameters.add(new KeyValuePair("terminalId", packageId));
		parameters.add(new KeyValuePair("xmlData", reservation.serialize()));
		return ResourceClient.loadResource(serviceBaseUrl, service, parameters, timeout);
	}

}
