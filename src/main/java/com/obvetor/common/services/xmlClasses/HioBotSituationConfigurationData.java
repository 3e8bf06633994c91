/*
 * XML mapping that pairs a situation id with a POS id; both elements are optional and stay 0 when
 * absent, and strict=false skips unknown elements.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class HioBotSituationConfigurationData extends XMLSerializable
{
	@Element(required=false)
	private int situationId;
	@Element(required=false) 
	private int hioBotPosId;
	
	/**
	 * The no-argument constructor lets the XML framework create the object before setting the
	 * private fields.
	 */
	public HioBotSituationConfigurationData() { }

	public int getSituationId() { return situationId; }
	public void setSituationId(int situationId) { this.situationId = situationId; }


	public int getHioBotPosId() { return hioBotPosId; }
	public void setHioBotPosId(int hioBotPosId) { this.hioBotPosId = hioBotPosId; }		
}
