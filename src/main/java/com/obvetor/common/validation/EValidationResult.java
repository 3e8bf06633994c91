/*
 * Outcomes that a license check reports to its listener.
 */
package com.obvetor.common.validation;

public enum EValidationResult
{
    OK,
    NOT_VALIDATED,
    LOCKED,
    DELETED
}
