/*
 * Callbacks for setup steps: POS validation, initialization with its configuration, and a finished
 * synchronization with the resulting config. Failures come through the inherited onError.
 */
package com.obvetor.hioscreen.services.listeners;

import com.obvetor.hioscreen.services.xmlClasses.HioScreenConfig;
import com.obvetor.hioscreen.services.xmlClasses.PosConfigInfo;
import com.obvetor.hioscreen.validation.ValidationResponse;

public interface OnSetupServiceListener extends OnServiceErrorListener {
	public void onPosValidated (ValidationResponse validationResponse);

	public void onPosInitialized (PosConfigInfo posConfigInfo);	
	
	public void onSyncronitzationFinished (HioScreenConfig hioScreenConfig);
}
