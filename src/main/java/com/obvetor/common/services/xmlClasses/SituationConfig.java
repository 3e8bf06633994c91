/*
 * Plain data holder for one situation entry mapped to XML with Simple XML; strict=false lets
 * unknown elements be skipped on read, and each field may be absent, keeping its Java default.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class SituationConfig extends XMLSerializable {

	@Element(required=false) public int situationNumber;
	@Element(required=false) public String situationName;
	@Element(required=false) public int colNumber;
	@Element(required=false) public boolean isNew;
	@Element(required=false) public boolean isModified;	
	@Element(required=false) public boolean visible;	
	@Element(required=false) public byte[] situationImage;	
	
}
