/*
 * Talks to one remote URL for app updates: it either asks for the newest version number or
 * downloads an APK file to disk. Both public methods fetch a ServiceResponseStream, consume it and
 * close it in a finally block. Read or write failures become WsClientException
 * "DeserializeServerResponse". The URL is a service root for the version query and a full file URL
 * for the download.
 */
package com.obvetor.common.services;

import com.obvetor.common.Utils;
import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class VersionRemote {

	private final URI url;

	VersionRemote(final URI url) {
		this.url = url;
	}

	public String getNewVersionNumber(final String posGuid) throws WsServerException, WsClientException, WsConnectionException {

		String newVersion = "";
		ServiceResponseStream res = getHioScreenVersionNumber(url, posGuid);
		try {
			newVersion = StringUtils.getString(res.getServiceStream());
		} catch (Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			if (res != null) {
				res.close();
			}
		}
		return newVersion;
	}

	public String downloadNewVersion(final String downloadDirectory) throws WsServerException, WsClientException, WsConnectionException {

		String downloadedFileName = "";
		ServiceResponseStream res = getResource(url);
		try {
			
			if (Utils.isHioBotLicense()){
				// The file name depends only on the license type, so a second download to the same
				// directory overwrites the first.
				downloadedFileName = downloadDirectory + "/HioBot.apk";
			}else{
				downloadedFileName = downloadDirectory + "/HioScreen.apk";
			}
			InputStream inputStream = res.getServiceStream();
			
			OutputStream outputStream = new FileOutputStream(downloadedFileName);
			try {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, length);
				}
				outputStream.flush();
			} finally {
				// Closing here, before the outer catch runs, releases the file so that catch can
				// delete it.
				outputStream.close();
			}
			
		} catch (Exception e) {
			// The name is still empty if the failure came before it was chosen, and then nothing
			// is deleted.
			if (!downloadedFileName.isEmpty()) {
				new File(downloadedFileName).delete();
			}
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			res.close();
		}
		return downloadedFileName;
	}

	
	private static ServiceResponseStream getResource(final URI uriArg) throws WsServerException, WsConnectionException {
		return ResourceClient.downloadFile(uriArg.toString());
	}

	private static ServiceResponseStream getHioScreenVersionNumber(final URI uriArg, final String posGuid) throws WsServerException, WsConnectionException {
		List<String> values = new ArrayList<String>();
		values.add("version");
		values.add("getHioBotVersionNumber");
		List<KeyValuePair> keyPairs = new ArrayList<KeyValuePair>();
		keyPairs.add(new KeyValuePair("posGuid", posGuid));
		return ResourceClient.loadResource(uriArg, values, keyPairs, 15);
	}
}
