/*
 * Wraps one page of DocumentHeader items for Simple XML binding, with the paging figures held by
 * the PagedList parent.
 */
package com.obvetor.hiobot.entities;

import com.obvetor.common.entities.PagedList;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DocumentHeaderList extends PagedList {

	/**
	 * Optional, so XML without this list leaves the field null.
	 */
	@ElementList(required = false)
	public List<DocumentHeader> list;
	
	public DocumentHeaderList() {		
	}
	
	public DocumentHeaderList(int page, int pageSize, int total, List<DocumentHeader> list) {
		super(page, pageSize, total);
		this.list = list;
	}
	
	public DocumentHeaderList(List<DocumentHeader> list){
		this.list = list;
	}
	
}
