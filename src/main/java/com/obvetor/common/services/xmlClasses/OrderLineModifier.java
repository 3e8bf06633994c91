/*
 * XML form of one line modifier, with an id that defaults to -1 and a description that defaults to
 * empty; Order stores only modifiers with a non-empty description.
 */
package com.obvetor.common.services.xmlClasses;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderLineModifier {

	@Element(required=false)
	private boolean isNew=false;

	@Element(required=false)
	private boolean isModified=false;
	
	@Element(required=false)
	public int modifierId=-1;
	
	@Element(required=false)
	public String description="";
}
