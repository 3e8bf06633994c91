/*
 * Client for HioBot configuration and resource files, holding a base URI and tpvId that most
 * HioBotResourceClient calls receive. Reading a configuration decodes the returned XML stream with
 * Simple; saving first builds a copy that carries only flagged media changes plus lists and
 * parameters, then serializes and sends it. File downloads are streamed into a local directory,
 * and unexpected errors there and in decoding are wrapped as WsClientException.
 */
package com.obvetor.common.services;

import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.SystemParameterRecord;
import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class HioBotRemote {
	
	/**
	 * Timeout passed to the download and upload calls; the configuration calls pass 15 instead.
	 */
	private final int TIMEOUT = 60;
	private final URI url;
	private final String tpvId;

	public HioBotRemote(URI connectionURL, String tpvID) {
		this.url = connectionURL;
		this.tpvId = tpvID;
	}

	/**
	 * Any failure while reading or decoding the stream becomes WsClientException with key
	 * DeserializeServerResponse, while errors from the HTTP call itself propagate with their own
	 * types; once obtained, the stream is closed by the finally block whether decoding succeeds or
	 * not.
	 */
	public HioBotConfigurationChangedData getHioBotConfiguration(int contributorId) throws WsServerException, WsConnectionException, WsClientException {
		HioBotConfigurationChangedData result = null;
		
		ServiceResponseStream responseStream = HioBotResourceClient.getHioBotConfiguration(this.url, this.tpvId, contributorId, 15);
		try {
			InputStream inputStream = responseStream.getServiceStream();
	        Serializer serializer = new Persister();
	        result = serializer.read(HioBotConfigurationChangedData.class, inputStream);
		}catch (Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			responseStream.close();
		}
		return result;
	}
	
	/**
	 * Returns the reduced copy that was sent, not the caller's object, so fields not copied hold
	 * the new object's defaults; serialize can raise ESerializationError before any request is
	 * made.
	 */
	public HioBotConfigurationChangedData saveHioBotConfiguration(int contributorId, HioBotConfigurationChangedData configuration) throws ESerializationError, WsServerException, WsConnectionException {
		HioBotConfigurationChangedData itemConfiguration = loadHioBotConfigurationChangedData(configuration);
		HioBotResourceClient.saveHioBotConfiguration(this.url, this.tpvId, contributorId, itemConfiguration.serialize(), 15);
		return itemConfiguration;
	}
	
	/**
	 * Media values are copied only when their changed flag is true, so a false
	 * isWelcomeMediaChanged leaves welcomeMedia at the new object's default; the flags themselves,
	 * the deletion list, and the room, situation and sound lists are copied in all cases.
	 */
	private HioBotConfigurationChangedData loadHioBotConfigurationChangedData(HioBotConfigurationChangedData configurationIn) {
		HioBotConfigurationChangedData configurationOut = new HioBotConfigurationChangedData();
		configurationOut.isSecondScreenMediaChanged = configurationIn.isSecondScreenMediaChanged;
		
		if(configurationOut.isSecondScreenMediaChanged)
			configurationOut.secondScreenMedia = configurationIn.secondScreenMedia;
		
		configurationOut.isWelcomeMediaChanged = configurationIn.isWelcomeMediaChanged;
		
		if(configurationOut.isWelcomeMediaChanged)
			configurationOut.welcomeMedia = configurationIn.welcomeMedia;
		
		configurationOut.isCelebrationMediaChanged = configurationIn.isCelebrationMediaChanged;
		
		if(configurationOut.isCelebrationMediaChanged)
			configurationOut.celebrationMedia = configurationIn.celebrationMedia;
		
		configurationOut.isOnHoldScreenMediaChanged = configurationIn.isOnHoldScreenMediaChanged;
		
		if(configurationOut.isOnHoldScreenMediaChanged)
			configurationOut.onHoldScreenMedia = configurationIn.onHoldScreenMedia;
		
		configurationOut.setResourcesToDelete(configurationIn.getResourcesToDelete());
		configurationOut.assignedRoomList = configurationIn.assignedRoomList;
		configurationOut.assignedSituationIdList = configurationIn.assignedSituationIdList;
		configurationOut.soundList = configurationIn.getSoundList();
		
		// Runs on the input, not the copy, before the input's parameter list is read below.
		configurationIn.setParametersValue();
		
		// Cleared first so the copy's parameter list holds exactly the input's entries, in the
		// same order.
		configurationOut.getParams().clear();
		for(SystemParameterRecord param : configurationIn.getParams()) {
			configurationOut.getParams().add(param);
		}
		
		return configurationOut;
	}
	
	@SuppressWarnings("unused")
	private HioBotConfigurationChangedData loadHioBotConfiguration(HioBotConfigurationChangedData configurationIn) {
		HioBotConfigurationChangedData configurationOut = new HioBotConfigurationChangedData();
		configurationOut.isSecondScreenMediaChanged = configurationIn.isSecondScreenMediaChanged;
		configurationOut.secondScreenMedia = configurationIn.secondScreenMedia;
		configurationOut.isWelcomeMediaChanged = configurationIn.isWelcomeMediaChanged;
		configurationOut.welcomeMedia = configurationIn.welcomeMedia;
		configurationOut.isCelebrationMediaChanged = configurationIn.isCelebrationMediaChanged;
		configurationOut.celebrationMedia = configurationIn.celebrationMedia;
		configurationOut.isOnHoldScreenMediaChanged = configurationIn.isOnHoldScreenMediaChanged;
		configurationOut.onHoldScreenMedia = configurationIn.onHoldScreenMedia;
		configurationOut.minimumBatteryCharge = configurationIn.minimumBatteryCharge;
		configurationOut.sufficientBatteryCharge = configurationIn.sufficientBatteryCharge;
		configurationOut.password = configurationIn.password;
		configurationOut.mode = configurationIn.mode;
		configurationOut.tableReturn = configurationIn.tableReturn;
		configurationOut.tableReturnTime = configurationIn.tableReturnTime;
		configurationOut.tableReturnPoint = configurationIn.tableReturnPoint;
		configurationOut.workMode = configurationIn.workMode;
		configurationOut.welcomeAction = configurationIn.welcomeAction;
		configurationOut.goTableAction = configurationIn.goTableAction;
		configurationOut.goKitchenAction = configurationIn.goKitchenAction;
		configurationOut.chargeAction = configurationIn.chargeAction;
		configurationOut.goPosAction = configurationIn.goPosAction;
		configurationOut.goRecycleAction = configurationIn.goRecycleAction;
		configurationOut.celebrationAction = configurationIn.celebrationAction;
		configurationOut.kitchenStates = configurationIn.kitchenStates;
		configurationOut.assignedRoomList = configurationIn.assignedRoomList;
		configurationOut.assignedSituationIdList = configurationIn.assignedSituationIdList;
		configurationOut.soundList = configurationIn.soundList;
		configurationOut.soundsMuted = configurationIn.soundsMuted;
		return configurationOut;
	}
	
	/**
	 * Writes the downloaded bytes to fileName under filePath and returns that File; filePath is
	 * replaced when resourceEnum is nonzero, since FileUtils then supplies a sound-resource
	 * directory for that value.
	 */
	public File downloadHioBotResourceFile(int contributorId, String filePath, String fileName, int resourceType, int resourceEnum) throws WsClientException,
	WsServerException, WsConnectionException, ESerializationError {
		File resultFile = null;
		try {
			InputStream inputStream = null;
			OutputStream outputStream = null;
			try {
				ServiceResponseStream responseStream = HioBotResourceClient.downloadFile(contributorId, fileName, TIMEOUT, resourceType, resourceEnum);
				inputStream = responseStream.getServiceStream();

				int read = 0;
				byte[] bytes = new byte[1024];

				if(resourceEnum != 0) 
					filePath = FileUtils.getHioBotResourcesSoundsPath(resourceEnum);
				
				// Missing directories are created, and an existing file of the same name is
				// deleted and recreated so the download replaces it.
				File pathFile = new File(filePath);
				if(!pathFile.exists())
					pathFile.mkdirs();
				resultFile = new File(filePath, fileName);
				if(resultFile.exists())
					resultFile.delete();
				resultFile.createNewFile();

				outputStream = new BufferedOutputStream(new FileOutputStream(resultFile));
				// Copies in 1024-byte chunks, writing only the count read each time; read returns
				// -1 at end of stream.
				while ((read = inputStream.read(bytes)) != -1) {
					outputStream.write(bytes, 0, read);
				}
			} finally {
				// Both streams are closed even on failure, the input first.
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
			}
		} catch (Exception e) {
			// Known service exceptions are rethrown as they are; anything else, such as a file I/O
			// error, becomes WsClientException whose detail holds the exception class and message.
			if (e instanceof WsClientException)
				throw (WsClientException) e;
			else if (e instanceof WsServerException)
				throw (WsServerException) e;
			else if (e instanceof WsConnectionException)
				throw (WsConnectionException) e;
			else if (e instanceof ESerializationError)
				throw (ESerializationError) e;
			else
				throw new WsClientException("DeserializeServerResponse", null, e.getClass() + " " + e.getMessage());
		}
		return resultFile;
	}

	/**
	 * The upload uses the shared TIMEOUT and this instance's URI and tpvId.
	 */
	public void uploadResource(File file, int contributorId) throws WsServerException, WsConnectionException {
		HioBotResourceClient.uploadResource(this.url, this.tpvId, file, TIMEOUT, contributorId);
	}
}
