/*
 * XML data holder for one entry of HioScreenConfig's orders list: a number, a name and the isNew
 * and isModified flags, all optional.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderConfig extends XMLSerializable {

	@Element(required = false)
	public boolean isModified;

	@Element(required = false)
	public boolean isNew;

	@Element(required = false)
	public int orderNumber;
	
	@Element(required = false)
	public String name;
}
