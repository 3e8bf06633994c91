package com.obvetor.hioscreen.validation;

/**
 * enum containing the possible results of a license validation.
 */
public enum EValidationResult {
    OK, NOT_VALIDATED, LOCKED, DELETED
}
