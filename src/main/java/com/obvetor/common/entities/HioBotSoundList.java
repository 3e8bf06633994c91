/*
 * Wraps a list of sound groups for XML transport; the two-argument constructor can also set each
 * item's active flag from a string with one character per position.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.XMLSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class HioBotSoundList extends XMLSerializable implements Serializable 
{
    @ElementList(required=false)
    private List<HioBotSound> list;
    
    public HioBotSoundList(List<HioBotSound> list)
    {
        this(list, "");
    }
    
    /**
     * A non-blank activeList requires list to be non-null. Example: "010" makes items 0 and 2
     * active and item 1 inactive; any character other than "0", including a space, deactivates.
     */
    public HioBotSoundList(List<HioBotSound> list, String activeList)
    {
        this.list = list;
        
        if (activeList != null && activeList.trim().length() > 0)
        {
            // split("") yields one string per character; the leading empty entry that some
            // runtimes add is removed below so positions line up.
            List<String> givenActiveList = new LinkedList<String>(Arrays.asList(activeList.split("")));
            //First element is empty on some runtimes, so we remove it 
            if (!givenActiveList.isEmpty() && givenActiveList.get(0).isEmpty())
            {
                givenActiveList.remove(0);
            }
                       
            for (int i = 0; i < givenActiveList.size(); ++i)
            {
                // Characters beyond the list size are ignored, and items past the end of the
                // string keep their current flag.
                if (i < this.list.size())
                {
                    //User active = "0"; desactive = "1"
                    this.list.get(i).setActive(givenActiveList.get(i).equals("0") ? true:false);
                }
            }
        }
    }

    public List<HioBotSound> getList()
    {
        if (list == null)
        {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<HioBotSound> list)
    {
        this.list = list;
    }
}
