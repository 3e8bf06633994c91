package com.obvetor.common.entities;

import com.obvetor.common.services.XMLSerializable;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class used to represent a list of items that is paged.
 *
 */
@Root(strict = false)
public class PagedList extends XMLSerializable {
	
	/**
	 * Page Number. Starts at 1
	 */
	@Element(required=false)
	public int pageNumber;
	
	/**
	 * Total number of known pages
	 */
	@Element(required=false)
	public int totalNumPages;
	
	/**
	 * Total number of known records
	 */
	@Element(required=false)
	public int totalNumRecords;
	
	/**
	 * Optional, and left null by both constructors.
	 */
	@Element(required=false)
	public BigDecimal value;
	
	// Empty cotr for Xml
	public PagedList() {
		
	}
	
	/**
	 * The arguments are stored as given, and pageNumber is not checked against the 1-based start.
	 */
	public PagedList(int pageNum, int totalPages, int totalRecords) {
		this.pageNumber = pageNum;
		this.totalNumPages = totalPages;
		this.totalNumRecords = totalRecords;
	}

}
