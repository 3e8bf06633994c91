/*
 * Keeps a list of room elements and finds entries in it by elementId, scanning the whole list each
 * time.
 */
package com.obvetor.common.entities;

import java.util.ArrayList;

public class RoomElementList extends ArrayList<RoomElement> {

    private static final long serialVersionUID = -4246748786774254551L;

    public int getMaxElementId(){
        int maxId = 0;
        for(RoomElement elem : this){
            // Because maxId starts at 0, an empty list or one with only non-positive ids gives 0;
            // ids 3, 7, 5 give 7.
            maxId = elem.elementId > maxId ? elem.elementId : maxId;
        }
        return maxId;
    }

    public RoomElement getElementById(int elementId){
        for(RoomElement element : this){
            if(element.elementId == elementId){
                return element;
            }
        }
        // Reached only when nothing matched; with duplicate ids the first match was returned
        // above.
        return null;
    }
}
