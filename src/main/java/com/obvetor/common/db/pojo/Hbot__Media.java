/*
 * Realm model for a media record keyed and indexed by an int id. It holds a resource type id,
 * start and end values, location and pos ids, a name and a file location. It has only plain
 * getters and setters with no checks or conversion.
 */
package com.obvetor.common.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class Hbot__Media extends RealmObject {

    /**
     * Primary key: storing a second object with the same id either updates or clashes with the
     * existing row, depending on the Realm call used.
     */
    @Index
    @PrimaryKey
    private int id;
    private int mediaResourceTypeId;
    /**
     * The start and end values are stored as raw longs; nothing here checks that start comes
     * before end.
     */
    private long startDate;
    private long endDate;
    private int hioBotResourceLocationId;
    private int hioBotPosId;
    private String name;
    private String fileLocation;

    public Hbot__Media() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMediaResourceTypeId() {
        return mediaResourceTypeId;
    }

    public void setMediaResourceTypeId(int mediaResourceTypeId) {
        this.mediaResourceTypeId = mediaResourceTypeId;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getHioBotResourceLocationId() {
        return hioBotResourceLocationId;
    }

    public void setHioBotResourceLocationId(int hioBotResourceLocationId) {
        this.hioBotResourceLocationId = hioBotResourceLocationId;
    }

    public int getHioBotPosId() {
        return hioBotPosId;
    }

    public void setHioBotPosId(int hioBotPosId) {
        this.hioBotPosId = hioBotPosId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }
}
