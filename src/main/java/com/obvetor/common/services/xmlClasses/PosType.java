package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Terminal type (a named group of terminals sharing one configuration), as listed in PosTypeList.
 */
@Root(strict=false)
public class PosType extends XMLSerializable {

	@Element(required=false)
	public int posTypeId;

	@Element(required=false)
	public String name;

	public PosType() {
	}

	public PosType(int posTypeId, String name) {
		this.posTypeId = posTypeId;
		this.name = name;
	}

	/**
	 * Never null: an unnamed type gives "".
	 */
	public String getName() {
		return name == null ? "" : name;
	}

	@Override
	public String toString() {
		return getName();
	}
}
