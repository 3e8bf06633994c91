/*
 * Translated name of a sound group for one language. As in the sound group class, the group id is
 * a string in XML and a UUID in code. It is converted by the commit, prepare and release hooks of
 * Simple XML. It extends no base class.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.XmlDataUtils;

import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict=false)
public class HioBotSoundGroupTranslationConfigurationData
{
	@Element(required=false) public String  hioBotSoundGroupId;
	public UUID hioBotSoundGroupUUID; 
	@Element(required=false) public int languageId;
	@Element(required=false) public String name;
	

	@Commit
	public void commit() throws ESerializationError
	{
		// Parses the string id into the UUID after reading and clears the string; an
		// ESerializationError aborts the read.
		hioBotSoundGroupUUID = XmlDataUtils.getUUID(hioBotSoundGroupId);
		hioBotSoundGroupId = null;
	}

	@Complete
	public void  release()
	{
		hioBotSoundGroupId = null;
	}

	@Persist
	public void prepare()
	{
		// Encodes the UUID back into the string element just before writing.
		hioBotSoundGroupId = XmlDataUtils.getCodedUUID(hioBotSoundGroupUUID);
	}
}
