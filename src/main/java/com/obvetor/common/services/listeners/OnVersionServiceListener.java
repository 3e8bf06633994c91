/*
 * Callbacks reporting a version check and a download, each with an error text, plus the inherited
 * onError.
 */
package com.obvetor.common.services.listeners;

public interface OnVersionServiceListener extends OnServiceErrorListener 
{
	public void onVersionChecked(boolean hasNewVersion, String versionError);
	public void onNewVersionDownloaded(String versionError);
}
