/*
 * Callback that receives a license check outcome and its server message.
 */
package com.obvetor.common.validation;

public interface OnLicenseValidatorListener
{
    void onLicenseValidated(EValidationResult result, String message);
}
