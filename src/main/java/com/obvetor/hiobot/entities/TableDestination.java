/*
 * Describes one stop for the bot: a point name, the tray numbers to serve there and an optional
 * HioBotTask. The two constructors that take a point pass it through parsePoint, while the copy
 * constructor and setPoint keep the name as given. getTask creates an empty task on first read, so
 * it never returns null.
 */
package com.obvetor.hiobot.entities;

import com.obvetor.common.services.xmlClasses.HioBotTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableDestination implements Serializable{

    private String point;
    private List<Integer> trays;
    private HioBotTask task;

    public TableDestination() {
        point = "";
        trays = new ArrayList<>();
    }

    /**
     * Copies the trays into a new list so later tray changes on either object don't reach the
     * other; the task object itself is shared.
     */
    public TableDestination(TableDestination tableDestination) {
        point = tableDestination.point;
        trays = new ArrayList<>();
        for (Integer tray : tableDestination.trays)
            trays.add(tray);
        task = tableDestination.task;
    }

    public TableDestination(String point, int... tray) {
        this.point = parsePoint(point);
        trays = new ArrayList<>();
        for (int mTray : tray) {
            trays.add(mTray);
        }
    }

    public TableDestination(String point, HioBotTask task) {
        this.point = parsePoint(point);
        trays = new ArrayList<>();
        this.task = task;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public List<Integer> getTrays() {
        return trays;
    }

    public void setTrays(List<Integer> trays) {
        this.trays = trays;
    }

    public HioBotTask getTask(){
        if (task==null){
            task = new HioBotTask();
        }
        return task;
    }

    public void setTask(HioBotTask task) {
        this.task = task;
    }

    /**
     * indexOf compares Integer values, so equal numbers count as duplicates, and repeats within
     * newTrays are skipped as well.
     */
    public void addTrays(List<Integer> newTrays) {
        for (Integer newTray : newTrays) {
            if (trays.indexOf(newTray) == -1)
                trays.add(newTray);
        }
    }

    /**
     * Only the first "-" and first "/" are cut, so "A-B/Table 5" becomes "B/Table 5", then "Table
     * 5", then "Table5" because it has no "kitchen"; a null point throws.
     */
    public String parsePoint(String point){
        if (point.contains("-"))
            point = point.substring(point.indexOf("-")+1);
        if (point.contains("/"))
            point = point.substring(point.indexOf("/")+1);
        if (!point.contains("kitchen"))    // Non-kitchen points drop their first space.
            point = point.replaceFirst(" ", "");
        return point;
    }
}
