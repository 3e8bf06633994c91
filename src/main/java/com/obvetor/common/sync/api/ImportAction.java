/*
 * Names the steps of an import that are reported while it runs.
 */
package com.obvetor.common.sync.api;

public enum ImportAction {
	START_INITIALIZATION,
	START_SYNCHRONIZATION,
	LOADING_SYNC_REPORT,
	DELETE_OLD_DATA,
	IMPORT_TABLE
}
