package com.obvetor.common.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * One downloaded sound file of the robot: the sound reason it plays for, its language, the file
 * name under sounds/<languageId>/ and, for a sound of a group, the group UUID ("" for none).
 */
public class Hbot__Sounds extends RealmObject {

    /**
     * Server id of the sound record; the sync upserts and deletes by it.
     */
    @Index
    @PrimaryKey
    private int id;
    private int identifier;
    private int languageId;
    private String name;
    private String fileLocation;
    private int hioBotSoundReasonId;
    private String groupId;

    /**
     * Every field gets a value so none is null before storing. groupId "" means the sound belongs
     * to no group, which is what getSound matches for an ungrouped request.
     */
    public Hbot__Sounds() {
        setId(0);
        setIdentifier(1);
        setLanguageId(0);
        setName("");
        setFileLocation("");
        setHioBotSoundReasonId(0);
        setGroupId("");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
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

    public int getHioBotSoundReasonId() {
        return hioBotSoundReasonId;
    }

    public void setHioBotSoundReasonId(int hioBotSoundReasonId) {
        this.hioBotSoundReasonId = hioBotSoundReasonId;
    }

    /**
     * A null group from the server is stored as "" so the equals checks in getSound keep working.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId == null ? "" : groupId;
    }
}
