/*
 * Callback interface for sync progress. Six methods report a current/total pair for separate
 * stages: situations, POS configuration, rooms, media, available actions and sounds. Three more
 * carry a general percentage with text, info text for an ImportAction, and audit records.
 */
package com.obvetor.common.sync.api.events;

import com.obvetor.common.sync.api.ImportAction;

public interface OnDataSyncProgressListener
{
	void onSituationsDownloadProgress(int current, int total);
	void onPosConfigurationProgress(int current, int total);
	void onRoomDownloadProgress(int current, int total);
	void onMediaDownloadProgress(int current, int total);
	void onAvailableActionDownloadProgress(int current, int total);
	void onSoundsDownloadProgress(int current, int total);

	/**
	 * Unlike the stage methods, this reports a percent against a maxprogress bound, plus display
	 * text.
	 */
	void onProgress(int percent, int maxprogress, String text);
	void onProgressInfo(ImportAction action, String text);
	void onAudit(ImportAction action, String description, int processedRecords, long begin, String error);
}
