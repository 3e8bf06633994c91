/*
 * XML-mapped order header: shop, seller, customer, sale GUID, diners, take-away, finalized flag
 * and orderTicks. Defaults such as shopId -1 and empty strings remain when the document omits
 * them.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root (strict = false)
public class OrderHeader {

    @Element(required = false) private boolean isNew = false;

    @Element(required = false) private boolean isModified = false;

    // Serialized text form of the date. The date field below has no annotation and is never
    // written to XML.
    @Element(required = false) private String codedDate = null;

    @Element(required = false) public int shopId = -1;

    @Element(required = false) public String description = "";

    @Element(required = false) public String sellerName = "";

    @Element(required = false) public String customerName = "";

    @Element(required = false) public boolean finalized = false;

    @Element(required = false) public long orderTicks = 0;

    @Element(required = false) public String saleGuid = "";

    @Element(required = false) public int coverCount;

    @Element(required = false) public boolean isTakeAway;

    @Element(required = false) public long version = 1;

    @Element(required = false) public boolean fromHioPosCloud = false;

    private Date date;

    // Builds the date from orderTicks, not from the stored date field. setDate therefore does not
    // change what this returns, and orderTicks 0 gives the epoch.
    public Date getDate() { return new Date(orderTicks); }

    // Stores a copy of the value and formats codedDate as "yyyy-MM-dd HH:mm:ss" using the device's
    // default locale. A null value clears both.
    public void setDate(Date value) {

        date = value != null ? new Date(value.getTime()) : null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        codedDate = value != null ? format.format(value) : null;
    }
}
