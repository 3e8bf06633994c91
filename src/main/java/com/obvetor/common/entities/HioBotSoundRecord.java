/*
 * Holds one sound entry for a language, with its name, resource file and a public change flag,
 * serialized to XML by the Simple framework.
 */
package com.obvetor.common.entities;

import java.io.File;
import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class HioBotSoundRecord extends BaseEntity implements Serializable
{ 
    @Element(required=false)
    private int languageId; // Selected language identifier
    @Element(required=false)
    private String name; // sound name
    @Element(required=false)
    private File resource;// sound resource file
    @Element(required=false)
    public boolean isChanged = false;
    
    public int getLanguageId()
    {
        return languageId;
    }

    public void setLanguageId(int languageId)
    {
        this.languageId = languageId;
    }

    /**
     * Never returns null; a null name reads as "".
     */
    public String getName()
    {
        return name == null ? "" : name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    public File getResource()
    {
        return resource;
    }
    
    public void setResource(File resource)
    {
        this.resource = resource;
    }
    
    /**
     * Copies only the language id from soundRecord, which must be non-null. It then empties name,
     * clears resource and sets isChanged, leaving an empty, changed record for that language.
     */
    public void assign(HioBotSoundRecord soundRecord)
    {
        languageId = soundRecord.languageId;
        name = "";
        isChanged = true;
        resource = null;
    }
}
