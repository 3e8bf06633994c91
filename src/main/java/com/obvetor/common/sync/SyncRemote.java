/*
 * Fetches a sync report from the server: the client report is serialized and sent with the device
 * serial to the given URI through SyncResourceClient, then the response stream is parsed into a
 * SyncReport with a Simple XML Persister. The stream is closed in finally whether parsing succeeds
 * or fails.
 */
package com.obvetor.common.sync;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.services.ServiceResponseStream;
import com.obvetor.common.services.SyncResourceClient;
import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.services.xmlClasses.SyncReport;

import java.io.InputStream;
import java.net.URI;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Class wich manage Sync services
 * 
 *
 */
public class SyncRemote {
	
	/**
	 * Get Data Synchronization Report
	 * 
	 * @param address
	 * @param deviceSerial
	 * @param clientReport
	 * @return
	 * @throws WsServerException
	 * @throws WsClientException 
	 * @throws ESerializationError 
	 * @throws WsConnectionException 
	 */
	public SyncReport getSyncReport(URI address, String deviceSerial, SyncReport clientReport) throws WsServerException, WsClientException, ESerializationError, WsConnectionException {
		// Sits outside the try, so serialization and request failures propagate as their own
		// declared exceptions.
		ServiceResponseStream responseStream = SyncResourceClient.getSyncReport(address, deviceSerial, clientReport.serialize());
		try {
			return getServerResponse(responseStream.getServiceStream());
		} catch (WsClientException e) {
			throw e;
		}catch (Exception exception) {
			throw new WsServerException("SerializeInfoToSend", null, exception.getMessage());
		} finally {
			if (responseStream != null) {
				responseStream.close();
			}
		}
	}
		
	// obtiene la respuesta del servidor.
	private SyncReport getServerResponse(InputStream serviceInputStream) throws WsClientException {
		SyncReport syncReport;
		Serializer serializer;
		
		serializer = new Persister();
		try {
			// Malformed or unmappable XML makes the Persister throw, and that is reported as
			// WsClientException tagged DeserializeServerResponse.
			syncReport = serializer.read(SyncReport.class, serviceInputStream);
		}catch (Exception exception) {
			throw new WsClientException("DeserializeServerResponse", null, exception.getMessage());
		}
		
		return syncReport;
	}

}
