/*
 * XML data holder for pos connection and setup settings: shop and pos ids, guid, server ip and
 * port, SSL and REST switches, customer id and mode flags. Ids and port default to -1, strings to
 * empty and flags to false when their elements are missing.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PosConfigInfo extends XMLSerializable {

	@Element(required = false)
	public String migrationId;
	
	@Element(required = false)
	public int shopId=-1;

	@Element(required = false)
	public int posId=-1;

	@Element(required = false)
	public String posGuid="";
	
	@Element(required = false)
	public boolean isConfigMode=false;

	@Element(required = false)
	public String ip="";
	
	@Element(required = false)
	public int port=-1;

	@Element(required = false)
	public boolean useSSL=false;	
	
	@Element(required = false)
	public boolean usePortalRest=false;
	
	@Element(required = false)
	public int customerId=0;

	@Element(required = false)
	public boolean isConfigured=false;

	@Element(required = false)
	public boolean isSuperUser=false;
}
