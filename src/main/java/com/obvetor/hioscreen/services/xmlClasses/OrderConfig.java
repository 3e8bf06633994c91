/*
 * XML-mapped order setting that pairs a name with an order number, plus the new and modified
 * flags.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import com.obvetor.hioscreen.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root (strict = false)
public class OrderConfig extends XMLSerializable {

    @Element(required = false) public String name;
    @Element(required = false) public int orderNumber;
    @Element(required = false) public boolean isModified;
    @Element(required = false) public boolean isNew;
}
