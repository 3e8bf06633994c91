package com.obvetor.common.entities;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Serializable wrapper around a list of strings, to pass it in a Bundle or as XML.
 */
@Root(strict = false)
public class StringList extends BaseEntity {

	private static final long serialVersionUID = 1L;

	@ElementList(required = false)
	private ArrayList<String> list;

	public StringList() {
	}

	/**
	 * Keeps a copy of the given strings, so later changes to the caller's list do not reach it.
	 */
	public StringList(List<String> list) {
		this.list = list == null ? null : new ArrayList<>(list);
	}

	/**
	 * Never null: the list is created on first access.
	 */
	public List<String> getList() {
		if (list == null) {
			list = new ArrayList<>();
		}
		return list;
	}

	public void setList(List<String> list) {
		this.list = list == null ? null : new ArrayList<>(list);
	}
}
