/*
 * Interface through which an implementer reports, as a boolean, whether the sync is stopping.
 */
package com.obvetor.common.sync.api.events;

public interface OnDataSyncListener
{
	public boolean isSyncStopping();
}
