/*
 * Loads a terminal's configuration on a new thread from the central server address held in
 * BaseService's static fields, so validation or initialization must have set that address first.
 */
package com.obvetor.common.services;

import com.obvetor.common.entities.Pos;
import com.obvetor.common.utils.WebserviceUtils;
import com.obvetor.hiobot.listeners.OnConfigServiceListener;

public class ConfigService extends BaseService {
	/**
	 * A separate field from BaseService's setup listener. setOnSetupServiceListener does not
	 * affect it.
	 */
	private OnConfigServiceListener listener = null;

	public void setOnConfigServiceListener(OnConfigServiceListener listener) {
		this.listener = listener;
	}

	public void loadPos(final int posId, final String posGuid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Pos pos = new ConfigRemote(WebserviceUtils.getRootURI(serverIp, serverPort, serverSSL, cloudCentral), posGuid).getPos(posId);
					if (listener != null) {
						listener.onPosLoaded(pos);
					}
				} catch (Exception e) {
					// Reported with the default error_configuration detail. A connection failure
					// therefore reaches the listener through the EDetailedMsg branch or the
					// raw-message branch, not the unreachable text. Nothing is reported when no
					// listener is set.
					handleCommonException(e, listener);
				}
			}
		}).start();
	}
}
