/*
 * Single-method callback interface with a no-argument onFinish notification that returns nothing.
 */
package com.obvetor.common.sync.api.events;

public interface OnDataSyncFinalizationListener {
	void onFinish();
}
