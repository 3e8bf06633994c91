/*
 * XML-mapped POS connection and identity settings: shop, POS id and GUID, address, port, SSL and
 * portal flags, customer and configuration state. Defaults of -1, empty strings and false remain
 * for any element the document omits. migrationId has no default, so it stays null when absent.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import com.obvetor.hioscreen.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root (strict = false)
public class PosConfigInfo extends XMLSerializable {

    @Element(required = false) public int shopId = -1;
    @Element(required = false) public int posId = -1;
    @Element(required = false) public String posGuid = "";
    @Element(required = false) public boolean isConfigMode = false;
    @Element(required = false) public String ip = "";
    @Element(required = false) public int port = -1;
    @Element(required = false) public boolean useSSL = false;
    @Element(required = false) public boolean usePortalRest = false;
    @Element(required = false) public int customerId = 0;
    @Element(required = false) public boolean isConfigured = false;
    @Element(required = false) public boolean isSuperUser = false;
    @Element(required = false) public String migrationId;
}
