/*
 * Callback that receives a license validation result and its message.
 */
package com.obvetor.hioscreen.validation;

public interface OnLicenseValidatorListener {
    void onLicenseValidated(EValidationResult result, String message);
}
