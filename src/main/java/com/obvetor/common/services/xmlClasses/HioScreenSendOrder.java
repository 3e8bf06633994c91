/*
 * XML data holder for one entry of HioScreenConfig's sendOrderConfiguration list; every element is
 * optional and unknown elements are ignored.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class HioScreenSendOrder extends XMLSerializable {

	@Element(required = false)
	public int screenId;
	
	@Element(required = false)
	public int type;
	
	@Element(required = false)
	public boolean isNew;

	@Element(required = false)
	public boolean isModified;

	@Element(required = false)
	public int seconds;

	@Element(required = false)
	public int order;
}
