/*
 * Sound group entry whose id travels in XML as a string but is held in code as a UUID. It extends
 * BaseEntity instead of XMLSerializable. Simple XML hooks convert the id: commit after reading,
 * prepare before writing, release after writing.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.entities.BaseEntity;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.XmlDataUtils;

import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict=false)
public class HioBotSoundGroupConfigurationData extends BaseEntity
{
	@Element(required=false) public String hioBotSoundGroupId = null;
	/**
	 * Not an XML element; it is reached only through the string id converted by the hooks.
	 */
	public UUID hioBotSoundGroupUUID; 
	@Element(required=false) public int hioBotSoundReasonId;
	@Element(required=false) public boolean active;

	@Commit
	public void commit() throws ESerializationError
	{
		// XmlDataUtils.getUUID parses the string, and the string is then cleared so the UUID is
		// the only copy; an ESerializationError aborts the read.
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
		// Re-encodes the UUID so the string element is filled for the write; release clears it
		// again afterwards.
		hioBotSoundGroupId = XmlDataUtils.getCodedUUID(hioBotSoundGroupUUID);
	}
}
