/*
 * The three states a data sync process can report.
 */
package com.obvetor.common.sync.api;

public enum ESyncState {
	RUNNING, STOPPING, STOPPED;
}
