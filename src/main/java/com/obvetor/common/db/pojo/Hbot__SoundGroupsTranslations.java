package com.obvetor.common.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Name of a sound group in one language. translationId is the group UUID text followed directly
 * by the language id, so each group has at most one name per language.
 */
public class Hbot__SoundGroupsTranslations extends RealmObject {

    @Index
    @PrimaryKey
    private String translationId;
    private int identifier;
    private String groupId;
    private int languageId;
    private String description;

    public Hbot__SoundGroupsTranslations() {
        setTranslationId("");
        setIdentifier(1);
        setGroupId("");
        setLanguageId(0);
        setDescription("");
    }

    public String getTranslationId() {
        return translationId;
    }

    public void setTranslationId(String translationId) {
        this.translationId = translationId;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
