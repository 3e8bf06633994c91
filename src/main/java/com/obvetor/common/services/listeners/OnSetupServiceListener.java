/*
 * Callbacks for three setup steps (POS validation, POS initialisation and HioScreen
 * synchronisation), each handing over its parsed response; failures arrive through the inherited
 * onError.
 */
package com.obvetor.common.services.listeners;

import com.obvetor.common.services.xmlClasses.HioScreenConfig;
import com.obvetor.common.services.xmlClasses.PosConfigInfo;
import com.obvetor.common.validation.ValidationResponse;

public interface OnSetupServiceListener extends OnServiceErrorListener
{
	void onPosValidated(ValidationResponse response, boolean closeConfigurator);

	void onPosInitialized(PosConfigInfo message);

	void onHioScreenSyncronitzationFinished(HioScreenConfig response);
}
