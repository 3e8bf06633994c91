/*
 * Callbacks for VersionService: the check result with the version number, and the downloaded
 * file's path.
 */
package com.obvetor.hioscreen.services.listeners;

public interface OnVersionServiceListener extends OnServiceErrorListener {
	public void onVersionChecked (boolean isNewVersionAvailable, String newVersionNumber);
	
	public void onNewVersionDownloaded (String downloadedFile);
}
