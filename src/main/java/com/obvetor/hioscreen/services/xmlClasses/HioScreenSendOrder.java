/*
 * XML-mapped send-order setting for a screen: a type, an order value and a seconds count, plus the
 * new and modified flags. All elements are optional.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import com.obvetor.hioscreen.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root (strict = false)
public class HioScreenSendOrder extends XMLSerializable {

    @Element (required = false) public int screenId;
    @Element (required = false) public int type;
    @Element (required = false) public int order;
    @Element (required = false) public int seconds;
    @Element (required = false) public boolean isModified;
    @Element (required = false) public boolean isNew;
}
