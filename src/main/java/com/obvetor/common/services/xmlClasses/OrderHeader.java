/*
 * XML form of an order header, carrying the sale guid, shop id, names, flags, cover count and the
 * order time in orderTicks; elements missing from the input keep the defaults shown.
 */
package com.obvetor.common.services.xmlClasses;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderHeader {

	@Element(required=false)
	private boolean isNew=false;

	@Element(required=false)
	private boolean isModified=false;

	@Element(required=false)
	private String codedDate=null;
	
	private Date date;

	@Element(required=false)
	public int shopId=-1;
	
	@Element(required=false)
	public String description="";
	
	@Element(required=false)
	public String sellerName="";
	
	@Element(required=false)
	public String customerName="";
	
	@Element(required=false)
	public boolean finalized=false;
	
	@Element(required=false)
	public long orderTicks=0;
	
	/**
	 * Built from orderTicks as milliseconds since the epoch, not from the date field; for example,
	 * orderTicks 0 gives the epoch.
	 */
	public Date getDate() { return new Date(orderTicks); }
	
	@Element(required=false)
	public String saleGuid="";
	
	@Element(required=false)
	public long version=1;
	
	/**
	 * Keeps a copy of the given Date and formats codedDate as yyyy-MM-dd HH:mm:ss in the default
	 * locale and time zone; null clears both fields.
	 */
	public void setDate(Date date) {
		this.date = date != null ? new Date(date.getTime()) : null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		codedDate = date != null ? df.format(date) : null;
	}
	
	@Element(required=false)
	public boolean fromHioPosCloud=false;
	
	@Element( required = false )
	public int coverCount;

	@Element( required = false)
	public boolean isTakeAway;
}
