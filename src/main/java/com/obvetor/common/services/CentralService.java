/*
 * Base for central-service clients: it holds the cloud access parameters and turns exceptions into
 * listener error calls.
 */
package com.obvetor.common.services;

import com.obvetor.common.entities.ICloudAccessParams;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.listeners.OnServiceErrorListener;

public class CentralService {

	protected ICloudAccessParams params;

	public CentralService(ICloudAccessParams params) {
		this.params = params;
	}

	protected void handleCommonException(Exception e, OnServiceErrorListener listener) {

		if (listener == null) {
			return;
		}

		// A connection failure gets the localized CloudServerUnreachable text and the
		// centralConnection type, with the raw message as the detail. Any other exception sends
		// its message, or "", with an empty detail.
		if (e instanceof WsConnectionException) {
			listener.onError(MsgCloud.getMessage("CloudServerUnreachable"), e.getStackTrace(), ServiceErrorType.centralConnection, e.getMessage());
		} else {
			listener.onError((e.getMessage() == null ? "" : e.getMessage()), e.getStackTrace(), ServiceErrorType.undefined, "");
		}
	}

}
