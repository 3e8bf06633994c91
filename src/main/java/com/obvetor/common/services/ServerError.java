/*
 * Simple XML mapping of a server error reply. strict = false skips unknown elements, and code and
 * message are both optional.
 */
package com.obvetor.common.services;

import com.obvetor.common.entities.BaseEntity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ServerError extends BaseEntity {

	@Element(required = false)
	public int code;

	@Element(required = false)
	private String message;
	
	public String getMessage() {
		// Never returns null, because an absent message reads as an empty string.
		return message == null ? "" : message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	
}
