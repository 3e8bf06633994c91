/*
 * Maps the numeric error codes a booking service returns to message keys. parseInt looks a code up
 * and falls back to Unknown.
 */
package com.obvetor.common.services;

public enum BookingError {
	Unknown(0, "UnknownError"),
	/**
	 * Shares its message key with Unknown, so codes 0 and 1 show the same text.
	 */
	GenericError(1, "UnknownError"),
	MissingParams(1000, "MissingParamsBooking"),
	BookingIdNotProvided(1001, "BookingIdNotProvided"),
	BookingNotProvided(1002, "BookingNotProvided"),
	SelectedProductsNotProvided(1003, "SelectedProductsNotProvidedBooking"),
	BookingNotFound(2001, "BookingNotFound"),
	CannotSaveBooking(2002, "CannotSaveBooking"),
	BookingProductsNotFound(2003, "BookingProductsNotFound"),
	UserNotCreated(2004, "UserNotCreated"),
	ValidationError(3000, "ValidationErrorBooking"),
	LicenseNotHiredProduct(10201, "LicenseNotHiredProductBooking");

	private int value;

	private String keyMessage;

	BookingError(int value, String keyMessage) {
		this.value = value;
		this.keyMessage = keyMessage;
	}

	public int getValue() {
		return value;
	}

	public String getKeyMessage() {
		return keyMessage;
	}

	/**
	 * Scans the constants in declaration order and returns the first match. For example, 2002
	 * gives CannotSaveBooking, and an unlisted code such as 42 gives Unknown.
	 */
	public static BookingError parseInt(int value) {
		BookingError[] errorArray = BookingError.values();
		for (BookingError m : errorArray) {
			if (m.getValue() == value) {
				return m;
			}
		}
		return Unknown;
	}
}
