/*
 * Runs one background import at a time through the state cycle STOPPED, RUNNING, STOPPING and back
 * to STOPPED. The start methods create a ThreadDataSyncImport, hand it this object in three
 * listener roles plus the progress listener and the connection settings, and run it on a new
 * Thread. The worker reports back through onFinish or onError, and isSyncStopping tells it whether
 * stop was requested. State and error fields are volatile because the caller's thread and the
 * worker thread both read and write them.
 */
package com.obvetor.common.sync;

import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.sync.api.EGroupsImport;
import com.obvetor.common.sync.api.ESyncState;
import com.obvetor.common.sync.api.IDataSyncImport;
import com.obvetor.common.sync.api.events.OnDataSyncExceptionListener;
import com.obvetor.common.sync.api.events.OnDataSyncFinalizationListener;
import com.obvetor.common.sync.api.events.OnDataSyncListener;
import com.obvetor.common.sync.api.events.OnDataSyncProgressListener;
import com.obvetor.common.sync.api.events.OnDataSyncStateChangeListener;

import java.util.ArrayList;
import java.util.List;

public class DataSyncImport implements IDataSyncImport, OnDataSyncListener,
													OnDataSyncFinalizationListener, OnDataSyncExceptionListener {

	private volatile ESyncState state;
	private final ProgressMonitor progressMonitor;
	private ThreadDataSyncImport threadDataSyncImport;
	private Hsc__Configuration configuration;
	
	private volatile boolean onError;
	private volatile String msgError;

	private OnDataSyncExceptionListener dataSyncExceptionListener = null;
	private OnDataSyncProgressListener dataSyncProgressListener = null;
	private OnDataSyncStateChangeListener dataSyncStateChangeListener = null;

	public DataSyncImport(ProgressMonitor progressMonitor) {
		this.progressMonitor = progressMonitor;
		this.state = ESyncState.STOPPED;
	}

	@Override
	public void synchronize(Hsc__Configuration configuration) {
		this.configuration = configuration;
		final List<EGroupsImport> allowedGroups = new ArrayList<EGroupsImport>();
		allowedGroups.add(EGroupsImport.HIOBOT);
		startCustomImport(false, allowedGroups);
	}

	@Override
	public void retry() {
		if (state == ESyncState.STOPPED) {
			onError = false;
			msgError = "";
			changeSyncState(ESyncState.RUNNING);
			threadDataSyncImport.retry();
		}
	}

	@Override
	public void initialize() {
		final List<EGroupsImport> allowedGroups = new ArrayList<EGroupsImport>();
		allowedGroups.add(EGroupsImport.HIOBOT);
		startCustomImport(true, allowedGroups);
	}

	@Override
	public void startCustomImport(boolean initialize, List<EGroupsImport> groupsToSynchronize) {
		// A call while RUNNING or STOPPING is ignored without notice; error state is reset before
		// the new run starts.
		if (state == ESyncState.STOPPED) {
			onError = false;
			msgError = "";
			changeSyncState(ESyncState.RUNNING);
			threadDataSyncImport = new ThreadDataSyncImport();
			// This object is passed as sync, finalization and exception listener, so worker
			// callbacks land in onFinish and onError here.
			threadDataSyncImport.init(initialize, groupsToSynchronize, progressMonitor, this, dataSyncProgressListener, this, this, 
					configuration.getLocalConfigurationId(), configuration.getIpAddress(), configuration.getPort(), configuration.isUseSSL());
			new Thread(threadDataSyncImport).start();
		}
	}

	@Override
	public synchronized void stop() {
		// Only records the request; the state reaches STOPPED in onFinish once the worker sees
		// STOPPING and ends.
		if (state == ESyncState.RUNNING) {
			changeSyncState(ESyncState.STOPPING);
		}
	}

	@Override
	public ESyncState getState() {
		return state;
	}

	@Override
	public boolean isOnError(String msgError) {
		return onError;
	}

	@Override
	public void setOnDataSyncStateChangeListener(
			OnDataSyncStateChangeListener dataSyncStateChangeListener) {
		this.dataSyncStateChangeListener = dataSyncStateChangeListener;
	}

	@Override
	public void setOnDataSyncExceptionListener(
			OnDataSyncExceptionListener dataSyncExceptionListener) {
		this.dataSyncExceptionListener = dataSyncExceptionListener;
	}

	@Override
	public void setOnDataSyncProgressListener(
			OnDataSyncProgressListener dataSyncProgressListener) {
		this.dataSyncProgressListener = dataSyncProgressListener;
	}

	@Override
	public synchronized void onFinish() {
		// Both RUNNING and STOPPING end in STOPPED; if onError already set STOPPED, no state event
		// fires here.
		if (state == ESyncState.RUNNING) {
			changeSyncState(ESyncState.STOPPED);
		} else if (state == ESyncState.STOPPING) {
			changeSyncState(ESyncState.STOPPED);
		}
	}

	@Override
	public boolean isSyncStopping() {
		return (state == ESyncState.STOPPING);
	}

	@Override
	public void onError(final String msgError, StackTraceElement[] stacktrace) {
		this.onError = true;
		this.msgError = msgError;
		// Sets the field directly instead of through changeSyncState, so the state listener hears
		// nothing and only the exception listener is told.
		this.state = ESyncState.STOPPED;
		if (dataSyncExceptionListener != null) {
			dataSyncExceptionListener.onError(msgError, stacktrace);
		}
	}

	/**
	 * Every state change except the one in onError goes through here, so the state listener hears
	 * about it.
	 */
	private void changeSyncState(ESyncState state) {
		this.state = state;
		if (dataSyncStateChangeListener != null) {
			dataSyncStateChangeListener.onChangeState(state);
		}
	}
	
}
