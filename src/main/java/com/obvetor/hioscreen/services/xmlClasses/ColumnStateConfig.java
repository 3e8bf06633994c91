/*
 * XML-mapped column state settings for one screen. Every element is optional and strict=false
 * makes Simple XML ignore unknown elements, so an absent element leaves the Java default (0, null
 * or false).
 */
package com.obvetor.hioscreen.services.xmlClasses;

import com.obvetor.hioscreen.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root (strict = false)
public class ColumnStateConfig extends XMLSerializable {

    @Element(required = false) public int screenId;
    @Element(required = false) public String states;
    @Element(required = false) public int colNumber;
    @Element(required = false) public boolean isModified;
    @Element(required = false) public boolean isNew;
}
