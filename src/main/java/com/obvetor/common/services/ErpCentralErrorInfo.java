/*
 * Holds an error code and message read from an XML ErrorInfo element; both fields optional,
 * unknown elements ignored.
 */
package com.obvetor.common.services;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ErrorInfo", strict = false)
public class ErpCentralErrorInfo extends XMLSerializable {

	@Element(required = false)
	public int errorCode;
	
	@Element(required=false)
	public String message;

}
