package com.obvetor.common.sync.api;

import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.sync.api.events.OnDataSyncExceptionListener;
import com.obvetor.common.sync.api.events.OnDataSyncProgressListener;
import com.obvetor.common.sync.api.events.OnDataSyncStateChangeListener;

import java.util.List;

/**
 * The DSSync's DataSync interface
 */
@SuppressWarnings("WeakerAccess")
public interface IDataSyncImport {
	
	/**
	 * DataSync initialization
	 */
	void initialize();
	
	/**
	 * Initialize the synchronization process.
	 *
	 * @param shopConfig
	 *            Configuration of the shop being synchronized.
	 *
	 */
	void synchronize(Hsc__Configuration shopConfig);


	/**
	 * Stop the synchronization process.
	 * 
	 */
	void stop();

	/**
	 * Return the synchronization process state.
	 *
	 * @return the Return the synchronization process state.
	 */
	ESyncState getState();

	/**
	 * Initialize the custom synchronization process.
	 *
	 * @param waitUntilFinished
	 *            true if the process have to wait so it is synchronous for the host caller application, false
	 *            otherwise.
	 * @param list
	 *            list of groups to sync.
	 */
	void startCustomImport(boolean waitUntilFinished, List<EGroupsImport> list);
	
	/**
	 * Start the retry import process: restart the latest import failed task.
	 * 
	 */
	void retry();

	/**
	 * Link a OnDataSyncExceptionListener event listener to data sync
	 * 
	 * @param onImportExceptionListener
	 *            a OnDataSyncExceptionListener listener reference
	 */
	void setOnDataSyncExceptionListener(OnDataSyncExceptionListener onImportExceptionListener);

	/**
	 * Link a OnDataSyncProgressListener event listener to data sync
	 * 
	 * @param onDataSyncProgressListener
	 *            a OnDataSyncProgressListener listener reference
	 */
	void setOnDataSyncProgressListener(OnDataSyncProgressListener onDataSyncProgressListener);

	/**
	 * Link a OnDataSyncStateChangeListener event listener to data sync
	 * 
	 * @param onDataSyncStateChangeListener
	 *            a OnDataSyncStateChangeListener listener reference
	 */
	void setOnDataSyncStateChangeListener(OnDataSyncStateChangeListener onDataSyncStateChangeListener);

	/**
	 * Determines if a sync group is in error
	 *
	 * @param syncGroup
	 * 			  the group to identify
	 * @return true if the group is in error, otherwise will return false
	 */
	boolean isOnError(String syncGroup);
}
