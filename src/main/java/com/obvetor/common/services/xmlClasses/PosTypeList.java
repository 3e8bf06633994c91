/*
 * XML wrapper around a list of PosType entries; the list stays null when its element is missing.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class PosTypeList extends XMLSerializable {

	@ElementList(required=false)
	private List<PosType> list;
	
	public PosTypeList() {
	}

	public PosTypeList(List<PosType> list) {
		this.list = list;
	}

	public List<PosType> getList() {
		// When the list is null, each call returns a new empty list, so adding to that result does
		// not change this object; use setList instead.
		if(this.list == null)
			return new ArrayList<PosType>();
		return list;
	}

	public void setList(List<PosType> list) {
		this.list = list;
	}
}
