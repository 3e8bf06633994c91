/*
 * XML mapping that pairs an action id with a POS id; both elements are optional and stay 0 when
 * absent, and strict=false skips unknown elements.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class HioBotAvailableActionConfigurationData extends XMLSerializable
{
	@Element(required=false) private int hioBotPosId;
	@Element(required=false) private int hioBotActionId;

	/**
	 * The no-argument constructor lets the XML framework create the object before filling the
	 * private fields.
	 */
	public HioBotAvailableActionConfigurationData() { }

	public int getHioBotActionId() { return hioBotActionId; }
	public void setHioBotActionId(int hioBotActionId) { this.hioBotActionId = hioBotActionId; }

	public int getHioBotPosId() { return hioBotPosId; }
	public void setHioBotPosId(int hioBotPosId) { this.hioBotPosId = hioBotPosId; }		
}
