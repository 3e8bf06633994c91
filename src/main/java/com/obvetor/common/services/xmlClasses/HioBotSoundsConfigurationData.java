/*
 * Public-field XML holder for a sound file entry. id is the only required element, so XML without
 * it fails to load, and it starts at -1 for instances built in code. groupId stays a plain string
 * with no UUID conversion.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class HioBotSoundsConfigurationData extends XMLSerializable
{
	@Element
	public int id = -1;
	@Element
	(required=false) public int languageId;
	@Element
	(required=false) public int  soundReasonId;
	@Element
	(required=false) public String fileLocation;
	@Element
	(required=false) public String groupId;
	@Element
	(required=false) public String name;
}
