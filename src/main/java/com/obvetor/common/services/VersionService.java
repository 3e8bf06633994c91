/*
 * Checks the cloud for a newer app version and downloads it, each as a task on the executor from
 * Utils, and reports to one OnVersionServiceListener. The check builds an https root ending in
 * /CloudSetup from the current cloud license host, asks VersionRemote for the server's version
 * string and compares it with the running one. The download builds the APK URL from that host, the
 * license type and the version. When a task fails, it resubmits itself if Utils.retyRequest
 * returns true. Otherwise the check reports no update and the download goes through
 * handleCommonException.
 */
package com.obvetor.common.services;

import com.obvetor.common.Utils;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.exceptions.EDetailedMsg;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.services.listeners.OnServiceErrorListener;
import com.obvetor.common.services.listeners.OnVersionServiceListener;

import java.net.URI;
import java.net.URISyntaxException;

public class VersionService {
	private OnVersionServiceListener listener = null;

	/**
	 * Always true, so the check only builds https roots.
	 */
	private final Boolean useSSL = true;
	
	public void checkForNewVersion(final String posGuid, final String currentVersion){
		Utils.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				try {
					VersionRemote remote = new VersionRemote(getRootURI(Utils.getCurrentCloudlicense(), useSSL));
					
					String newVersion = remote.getNewVersionNumber(posGuid);
					
					if (listener != null) {
						boolean newVersionAvailable = isNewVersionAvailable(newVersion, currentVersion);
						listener.onVersionChecked(newVersionAvailable, newVersion);
					}
				} catch (Exception e) {
					// A retry calls checkForNewVersion again, which queues a fresh task instead of
					// looping on this thread.
					if (Utils.retyRequest(e, Utils.getCurrentCloudlicense())){
						checkForNewVersion(posGuid, currentVersion);
					}else{
						if (listener != null) {
							// Failures are reported as no new version with an empty version
							// string, not as errors.
							listener.onVersionChecked(false, "");
						}
					}
				}
			}
		});
	}
	
	public void downloadNewVersion(final String downloadDirectory,
			final String newVersion) {
		
		Utils.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				try {
					
					VersionRemote remote;
					if (Utils.isHioBotLicense()){
						remote = new VersionRemote(new URI("https://" + Utils.getCurrentCloudlicense() + "/HioBot/" + newVersion + "/HioBot.apk"));
					}else{
						remote = new VersionRemote(new URI("https://" + Utils.getCurrentCloudlicense() + "/HioScreen/" + newVersion + "/HioScreen.apk"));
					}
					String downloadedFileName = remote.downloadNewVersion(downloadDirectory);
					
					if (listener != null) {
						listener.onNewVersionDownloaded(downloadedFileName);
					}
				} catch (Exception e) {
					if (Utils.retyRequest(e, Utils.getCurrentCloudlicense())){
						downloadNewVersion(downloadDirectory, newVersion);
					}else{
						if (listener != null) {
							handleCommonException(e, listener);
						}
					}
				}
			}
		});
	}

	public void setOnVersionServiceListener(
			final OnVersionServiceListener listener) {
		this.listener = listener;
	}

	private boolean isNewVersionAvailable(String newVersion, String currentVersion) {
		boolean isNewVersionAvailable = false;
		try {
			String[] bankArrayVersion = newVersion.split("\\.");
			String[] appArrayVersion = currentVersion.split("\\.");
			if (bankArrayVersion.length >= 4 && appArrayVersion.length >= 4) {
				
				//Compares the four dot-separated components in order, the first one that differs decides
				int bankVersion = Integer.parseInt(bankArrayVersion[0]);
				int appVersion = Integer.parseInt(appArrayVersion[0]);
				if (bankVersion > appVersion) {
					isNewVersionAvailable = true;
				} else if (bankVersion < appVersion) {
					isNewVersionAvailable = false;
				} else {
					
					bankVersion = Integer.parseInt(bankArrayVersion[1]);
					appVersion = Integer.parseInt(appArrayVersion[1]);
					if (bankVersion > appVersion) {
						isNewVersionAvailable = true;
					} else if (bankVersion < appVersion) {
						isNewVersionAvailable = false;
					} else {
					
						bankVersion = Integer.parseInt(bankArrayVersion[2]);
						appVersion = Integer.parseInt(appArrayVersion[2]);
						if (bankVersion > appVersion) {
							isNewVersionAvailable = true;
						} else if (bankVersion < appVersion) {
							isNewVersionAvailable = false;
						} else {
							
							bankVersion = Integer.parseInt(bankArrayVersion[3]);
							appVersion = Integer.parseInt(appArrayVersion[3]);
							if (bankVersion > appVersion) {
								isNewVersionAvailable = true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			
		}
		return isNewVersionAvailable;
	}
	
	private void handleCommonException(final Exception e, final OnServiceErrorListener listener) {
		if (listener!=null){
			// This type is checked first, so a connection exception that also implements
			// EDetailedMsg is reported as setupConnection with the localized
			// setupServerUnreachable text.
			if (e instanceof WsConnectionException){
				listener.onError(MsgCloud.getMessage("setupServerUnreachable"), e.getStackTrace(),ServiceErrorType.setupConnection,"");
			}else if(e instanceof EDetailedMsg){
				listener.onError(((EDetailedMsg)e).getDetailedMessage(), e.getStackTrace(),ServiceErrorType.undefined,"");
			}else{
				listener.onError(e.getMessage() == null ? "" : e.getMessage(), e.getStackTrace(),ServiceErrorType.undefined,"");				
			}
		}
	}

	private URI getRootURI(final String serverIp, final boolean SSl) throws WsServerException{
		String protocol;
		if (SSl) {
			protocol = "https";
		} else {
			protocol = "http";
		}
		
		String urlTmp = protocol + "://" + serverIp + "/CloudSetup";
		
		URI uri;
		try {
			uri = new URI(urlTmp);
		} catch (URISyntaxException e) {
			String[] details = {urlTmp};
			throw new WsServerException("IncorrectURI", details, "");
		}
		return uri;
	}
}
