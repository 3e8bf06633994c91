/*
 * Realm model for a sound group keyed by a String groupId, with a reason id, an active flag and an
 * identifier. It also holds a translations list that Realm does not store. getNameTranslated
 * chooses the group's display text from that list, preferring the shop's language and otherwise
 * falling back to any language.
 */
package com.obvetor.common.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class Hbot__SoundGroups extends RealmObject {


    @Index
    @PrimaryKey
    private String groupId;
    private int reasonId;
    private boolean active;
    private int identifier;

    @Ignore
    private List<Hbot__SoundGroupsTranslations> translations;

    /**
     * Sets the defaults: empty groupId, identifier 1, reason 0, inactive and an empty translation
     * list.
     */
    public Hbot__SoundGroups() {
        setGroupId("");
        setIdentifier(1);
        setReasonId(0);
        setActive(false);
        translations = new ArrayList<>();
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public List<Hbot__SoundGroupsTranslations> getTranslations() {
        return translations;
    }

    public void setTranslations(List<Hbot__SoundGroupsTranslations> translations) {
        this.translations = translations;
    }

    /**
     * The first entry whose language matches wins if its description is non-empty. If that entry
     * is empty, the loop stops at once and does not check later entries in the same language. The
     * fallback then returns the first non-empty description in any language, or "" if none exists.
     * Example: with [(2,""), (1,"Bar"), (2,"Baz")] and shopLanguage 2, the result is "Bar". If the
     * list is null, the loop throws NullPointerException.
     */
    public String getNameTranslated(int shopLanguage) {
        for (Hbot__SoundGroupsTranslations translations : getTranslations()) {
            if (translations.getLanguageId() == shopLanguage) {
                if (translations.getDescription() != null && !translations.getDescription().isEmpty()) {
                    return translations.getDescription();
                }
                break;
            }
        }
        for (Hbot__SoundGroupsTranslations translations : getTranslations()) {
            if (translations.getDescription() != null && !translations.getDescription().isEmpty()) {
                return translations.getDescription();
            }
        }
        return "";
    }
}
