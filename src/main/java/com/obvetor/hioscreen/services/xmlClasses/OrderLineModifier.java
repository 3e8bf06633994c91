/*
 * XML-mapped modifier of an order line: an id (default -1) and description text (default empty),
 * plus the new and modified flags.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root (strict = false)
public class OrderLineModifier {

    @Element(required = false) private boolean isNew = false;

    @Element(required = false) private boolean isModified = false;

    @Element(required = false) public int modifierId = -1;

    @Element(required = false) public String description = "";
}
