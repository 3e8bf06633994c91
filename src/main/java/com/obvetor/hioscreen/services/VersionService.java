/*
 * Runs version checks and downloads as tasks on the shared executor from Utils, and reports
 * results only through the registered OnVersionServiceListener. checkForNewVersion asks the
 * CloudSetup root on the current cloud license host for the latest number and compares it with the
 * caller's version. downloadNewVersion fetches HioScreen.apk from a path built from the version
 * number. On failure, each task resubmits itself when Utils.retyRequest says so. Otherwise the
 * check reports no new version, and the download passes the error to handleCommonException.
 */
package com.obvetor.hioscreen.services;

import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.services.exceptions.EDetailedMsg;
import com.obvetor.hioscreen.services.exceptions.WsConnectionException;
import com.obvetor.hioscreen.services.exceptions.WsServerException;
import com.obvetor.hioscreen.services.listeners.OnServiceErrorListener;
import com.obvetor.hioscreen.services.listeners.OnVersionServiceListener;

import java.net.URI;
import java.net.URISyntaxException;

public class VersionService {		
	/**
	 * Read from worker threads when a task ends; if it is null at that moment, the result is
	 * discarded.
	 */
	private OnVersionServiceListener listener = null;

	/**
	 * Always true, so getRootURI builds an https address.
	 */
	private final Boolean useSSL = true;
	
	public void checkForNewVersion (final String posGuid, final String currentVersion) {
		Runnable runnable = new Runnable () {
			@Override
			public void run() {
				try {
					VersionRemote versionRemote = new VersionRemote(getRootURI(Utils.getCurrentCloudlicense(), useSSL));

					// Each run, including every retry, re-reads Utils.getCurrentCloudlicense() to
					// build a fresh VersionRemote.
					String newVersion = versionRemote.getNewVersionNumber(posGuid);

					if (listener != null) {
						// The flag comes from isNewVersionAvailable, which returns false for any
						// malformed number, so the listener can get false together with a
						// non-empty version.
						listener.onVersionChecked(isNewVersionAvailable(newVersion, currentVersion), newVersion);
					}
					
				} catch (Exception e) {
					if (Utils.retyRequest(e, Utils.getCurrentCloudlicense())) {
						// A retry submits a new task with the same arguments to the executor
						// instead of looping inside this thread.
						checkForNewVersion(posGuid, currentVersion);
					}
					else {
						if (listener != null) {
							// Failures that are not retried are reported as no update with an
							// empty version string, not through onError.
							listener.onVersionChecked(false, "");
						}
					}
				}
			}
		};
		
		Utils.getExecutorService().execute(runnable);		
	}
	
	public void downloadNewVersion (final String downloadFolder, final String newVersion) {
		Runnable runnable = new Runnable () {
			@Override
			public void run() {
				try {					
					VersionRemote versionRemote = new VersionRemote(new URI("https://" + Utils.getCurrentCloudlicense() + "/HioScreen/" + newVersion + "/HioScreen.apk"));
				
					String downloadFile = versionRemote.downloadNewVersion(downloadFolder);

					if (listener != null) {
						listener.onNewVersionDownloaded(downloadFile);
					}
					
				} catch (Exception e) {
					if (Utils.retyRequest(e, Utils.getCurrentCloudlicense())) {
						downloadNewVersion(downloadFolder, newVersion);
					}
					else {
						if (listener != null) {
							// Unlike the check, download failures reach the listener's onError.
							handleCommonException(e, listener);									
						}
					}
				}
			}
		};
		
		Utils.getExecutorService().execute(runnable);		
	}
		
	public void setOnVersionServiceListener (OnVersionServiceListener listener) {
		this.listener = listener;
	}

	private URI getRootURI (String cloudLicense, boolean useSSL) throws WsServerException {
		String url = (useSSL ? "https" : "http") + "://" + cloudLicense + "/CloudSetup";
		try {
			return new URI(url);
		} 
		catch (URISyntaxException e) {
			throw new WsServerException("IncorrectURI", new String[] {url}, "");
		}
	}

	private boolean isNewVersionAvailable (String newVersion, String currentVersion) {
		try {			
			String[] aNewVersion = newVersion.split("\\.");					//version numbers have four dot-separated parts
			String[] aCurrentVersion = currentVersion.split("\\.");
						
			if ((aNewVersion.length < 4) || (aCurrentVersion.length < 4)) {
				return false;
			}
		
			int majorNew = Integer.parseInt(aNewVersion[0]);
			int majorCurrent = Integer.parseInt(aCurrentVersion[0]);
			if (majorNew > majorCurrent) {
				return true;
			}
			if (majorNew < majorCurrent) {
				return false;
			}
			
			int minorNew = Integer.parseInt(aNewVersion[1]);
			int minorCurrent = Integer.parseInt(aCurrentVersion[1]);
			if (minorNew > minorCurrent) {
				return true;
			}
			if (minorNew < minorCurrent) {
				return false;
			}
			
			int develNew = Integer.parseInt(aNewVersion[2]);
			int develCurrent = Integer.parseInt(aCurrentVersion[2]);
			if (develNew > develCurrent) {
				return true;
			}
			if (develNew < develCurrent) {
				return false;
			}
			
			int buildNew = Integer.parseInt(aNewVersion[3]);
			int buildCurrent = Integer.parseInt(aCurrentVersion[3]);
			return (buildNew > buildCurrent);
			
		} catch (Exception e) {
			return false;
		}
	}
	
	private void handleCommonException (Exception e, OnServiceErrorListener listener) {	
		if (listener != null) {
			// WsConnectionException is itself an EDetailedMsg, so it must be tested first to get
			// the localized unreachable message and the setupConnection type.
			if (e instanceof WsConnectionException) {
				listener.onError(MsgCloud.getMessage("setupServerUnreachable"), e.getStackTrace(), ServiceErrorType.setupConnection, "");
			}
			else if (e instanceof EDetailedMsg) {
				listener.onError(((EDetailedMsg) e).getDetailedMessage(), e.getStackTrace(), ServiceErrorType.undefined, "");						
			}
			else {
				listener.onError (e.getMessage() == null ? "" : e.getMessage(), e.getStackTrace(), ServiceErrorType.undefined, "");
			}
		}	
	}
}
