/*
 * Represents a sound, or a group of sounds, that the Simple framework reads from and writes to
 * XML. It carries a database id, a parent group id, an active flag, names per language, a delete
 * mark, child sound records and nested sound groups. The group UUID is not itself an XML element.
 * It travels as the string groupId: prepare fills that string before writing, release clears it
 * after writing, and commit turns it back into groupUUID after reading. The list getters create
 * empty lists on demand, and getNameTranslated picks a display name from the translations.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.XmlDataUtils;
import com.obvetor.hiobot.entities.TranslationValue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict=false)
public class HioBotSound extends BaseEntity
{
    @Element(required=false)
    private boolean active = true;
    @Element(required=false)
    private int id; // database id
    /**
     * Not annotated, so it is never written directly; it is carried through groupId by the persist
     * and commit callbacks below.
     */
    private UUID groupUUID; // UUID of the HioBotSound group to which this sound belongs
    @Element(required=false)
    private int parentId; // database id of HioBotSound group
    @Element(required=false)
    private String name = "";
    
    @ElementList(required=false)
    private List<TranslationValue> translations = new ArrayList<>();

    /**
     * Holds a value only while an object is being written or just read; outside those steps the
     * callbacks leave it null.
     */
    @Element(required=false)
    private String groupId;

    @Element(required=false)
    private boolean toDelete = false;
    
    @ElementList(required=false)   
    private List<HioBotSoundRecord> sounds = null;
    
    @ElementList(required=false)   
    private List<HioBotSound> soundGroups = null;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }
    
    public UUID getGroupUUID()
    {
        return groupUUID;
    }

    public void setGroupUUID(UUID groupUUID)
    {
        this.groupUUID = groupUUID;
    }
    
    public int getParentId()
    {
        return parentId;
    }

    public void setParentId(int parentId)
    {
        this.parentId = parentId;
    }    

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }
    
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<TranslationValue> getTranslations()
    {
        if (translations == null)
        {
            translations = new ArrayList<>();
        }
        return translations;
    }

    public void setTranslations(List<TranslationValue> translations)
    {
        this.translations = translations;
    }
    
    public boolean isToDelete()
    {
        return toDelete;
    }

    public void setToDelete(boolean toDelete)
    {
        this.toDelete = toDelete;
    } 
    
    public List<HioBotSoundRecord> getSounds()
    {
        if (sounds == null)
        {
            sounds = new ArrayList<>();
        }
        return sounds;
    }

    public void setSounds(List<HioBotSoundRecord> sounds)
    {
        this.sounds = sounds;
    }
    
    public List<HioBotSound> getSoundGroups()
    {
        if (soundGroups == null)
        {
            soundGroups = new ArrayList<>();
        }
        return soundGroups;
    }

    public void setSoundGroups(List<HioBotSound> soundGroups)
    {
        this.soundGroups = soundGroups;
    }    
    
    /**
     * Returns the description for languageId, but only the first translation with that language id
     * is checked, and the loop stops there even if that description is empty. Otherwise it falls
     * back to the first non-empty description in any language, or "" if there is none.
     */
    public String getNameTranslated(int languageId)
    {
        String translatedName = "";
        
        for (TranslationValue tr: getTranslations())
        {
            if (tr.getLanguageId() == languageId)
            {
                if (tr.getDescription() != null && !tr.getDescription().isEmpty())
                {
                    // Translation in selected language is not empty
                    translatedName = tr.getDescription();
                }
                break;
            }
        }
        
        // Example: translations (1,"") and (2,"Hola") with languageId 1: the first loop breaks on
        // the empty entry, so this loop returns "Hola".
        if (translatedName.isEmpty())
        {
            // Translation in selected language is empty. Take the first one with content
            for (TranslationValue tr: getTranslations())
            {
                if (tr.getDescription() != null && !tr.getDescription().isEmpty())
                {
                    translatedName = tr.getDescription();
                    break;
                }
            }
        }
        
        return translatedName;
    }

    /**
     * Runs after deserialization: it converts the coded groupId string into groupUUID, then clears
     * groupId so only the UUID form remains.
     */
    @Commit
    public void commit() throws ESerializationError
    {
        setGroupUUID(XmlDataUtils.getUUID(groupId));
        
        groupId = null;
    }

    /**
     * Runs once serialization has finished and clears the groupId that prepare set.
     */
    @Complete
    public void release()
    {
        groupId = null;
    }

    /**
     * Runs before serialization so that the group UUID is written out in coded string form as
     * groupId.
     */
    @Persist
    public void prepare()
    {
        groupId = XmlDataUtils.getCodedUUID(getGroupUUID());   
    }   
}
