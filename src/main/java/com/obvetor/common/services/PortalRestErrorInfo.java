package com.obvetor.common.services;

/**
 * Error body of the PortalRest (JSON) services: a booking error code, an optional server error
 * with its own code, and a message. Read with JSONObjectParser when the body is not the XML
 * ErrorInfo.
 */
public class PortalRestErrorInfo {

	private Integer code;
	private ServerError serverError;
	private String message;

	/**
	 * BookingError value, or null when the body carries none.
	 */
	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public ServerError getServerError() {
		return serverError;
	}

	public void setServerError(ServerError serverError) {
		this.serverError = serverError;
	}

	/**
	 * Never null: a body without message gives "".
	 */
	public String getMessage() {
		return message == null ? "" : message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
