/*
 * XML holder for a screen column's state string and change flags; every element is optional, so
 * missing ones keep Java defaults (0, false, null).
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class ColumnStateConfig extends XMLSerializable
{
	@Element(required=false) public int screenId;
	@Element(required=false) public int colNumber;
	@Element(required=false) public String states;
	@Element(required=false) public boolean isNew;
	@Element(required=false) public boolean isModified;
}
