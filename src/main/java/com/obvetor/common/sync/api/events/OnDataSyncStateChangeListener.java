/*
 * Callback interface that receives an ESyncState value through onChangeState.
 */
package com.obvetor.common.sync.api.events;

import com.obvetor.common.sync.api.ESyncState;

public interface OnDataSyncStateChangeListener {
	public void onChangeState(ESyncState state);
}
