/*
 * Keeps an ordered list of table destinations in which add merges entries for the same point into
 * one, collecting their trays, unless the entry carries a positive task id.
 */
package com.obvetor.hiobot.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class TableDestinationList extends ArrayList<TableDestination> implements Serializable {

    public TableDestinationList(){}

    /**
     * Copies each entry through the copy constructor and adds it through the merging add, so
     * entries with the same point are combined.
     */
    public TableDestinationList(ArrayList<TableDestination> tableDestinations) {
        for (TableDestination tableDestination : tableDestinations){
            add(new TableDestination(tableDestination));
        }
    }

    /**
     * Matches the point name exactly and returns the first matching index, or -1.
     */
    public int indexOfPoint(String point){
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).getPoint().equals(point))
                return i;
        }
        return -1;
    }

    public int indexOfTray(int tray) {
        for (int i = 0; i < this.size(); i++) {
            for (Integer trayFromList : this.get(i).getTrays()){
                if(trayFromList == tray)
                    return i;
            }
        }
        return -1;
    }

    /**
     * Adding "Table5" with trays [1] and then "Table5" with [2], neither with a task id, leaves
     * one entry with [1, 2]; the second entry's task is dropped.
     */
    @Override
    public boolean add(TableDestination tableDestination){
        int index;
        // Calling getTask here gives an entry without a task an empty HioBotTask.
        if (tableDestination.getTask().getHioBotTaskId()<=0)    // Only destinations without a task id are merged by point
            index=indexOfPoint(tableDestination.getPoint());
        else
            index=-1;
        if (index!=-1)
            this.get(index).addTrays(tableDestination.getTrays());
        else
            return super.add(tableDestination);
        return true;
    }


}
