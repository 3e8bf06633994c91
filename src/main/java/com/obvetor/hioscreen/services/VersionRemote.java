/*
 * Wraps one base URI for two remote calls: fetching the latest version number for a POS
 * identifier, and downloading a package file into a local folder. Each public method gets a
 * ServiceResponseStream from ResourceClient, reads it, and closes it in a finally block. Any
 * failure while reading is rethrown as WsClientException with id DeserializeServerResponse.
 */
package com.obvetor.hioscreen.services;

import com.obvetor.hioscreen.services.exceptions.WsClientException;
import com.obvetor.hioscreen.services.exceptions.WsConnectionException;
import com.obvetor.hioscreen.services.exceptions.WsServerException;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class VersionRemote {
	/**
	 * Fixed at construction. getNewVersionNumber treats it as a service root, while
	 * downloadNewVersion uses it as the file address itself.
	 */
	private final URI url;
	
	/**
	 * Package-private, so only classes in this package, such as VersionService, create instances.
	 */
	VersionRemote (URI url) {		
		this.url = url;
	}
	
	public String getNewVersionNumber (String posGuid) throws WsServerException, WsClientException, WsConnectionException {
		// The request is made before the try, so its WsServerException or WsConnectionException
		// reaches the caller unchanged; only conversion errors become WsClientException.
		ServiceResponseStream serviceStream = getHioScreenVersionNumber(url, posGuid);
		try {
			return StringUtils.getString(serviceStream.getServiceStream());
		} catch (Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());			
		}
		finally {
			// Closes the response even when converting it to a string throws.
			if (serviceStream != null) {
				serviceStream.close();
			}
		}
	}
	
    public String downloadNewVersion (String downloadFolder) throws WsServerException, WsClientException, WsConnectionException {
        ServiceResponseStream serviceStream = getResource(url);
        try {
        	// The file name is fixed, so each download overwrites any earlier HioScreen.apk in
        	// that folder.
        	String filePath = downloadFolder + "/HioScreen.apk";
			
			InputStream in = serviceStream.getServiceStream();
	    	OutputStream out = new FileOutputStream(filePath);
	    	try {
	        // Copies in 1024-byte chunks; read returns -1 at end of stream, and only the len bytes
	        // actually read are written.
	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = in.read(buf)) != -1) {
	        	out.write(buf, 0, len);
	        }
	        out.flush();
	    	} finally {
	        // Closes the output file even if copying throws; that exception then reaches the outer
	        // catch.
	        out.close();
	    	}
	        
			return filePath;
		} catch (Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());			
		}
		finally {
			serviceStream.close();
		}

    }
    
	/**
	 * Fetches the whole URL as a file download, with no path segments or parameters added.
	 */
	private static ServiceResponseStream getResource(URI url) throws WsServerException, WsConnectionException {
		ServiceResponseStream res = null;		
		
		res = ResourceClient.downloadFile(url.toString());

		return res;
	}
	
	/**
	 * Passes the segment list [version, getHioScreenVersionNumber] and posGuid as the only
	 * parameter to ResourceClient.loadResource on the base URI.
	 */
	private static ServiceResponseStream getHioScreenVersionNumber (URI url, String posGuid) throws WsServerException, WsConnectionException {
		List<String> ps = new ArrayList<String>();
		ps.add("version");
		ps.add("getHioScreenVersionNumber");
		
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add (new KeyValuePair("posGuid", posGuid));		
		
		return ResourceClient.loadResource(url, ps, params, 15);
	}
}
