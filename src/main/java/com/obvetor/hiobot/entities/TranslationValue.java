package com.obvetor.hiobot.entities;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The text of a name in one language, as it travels in the XML of a sound group and between
 * screens.
 */
@Root(strict = false)
public class TranslationValue implements Serializable {

    @Element(required = false)
    private int languageId;

    @Element(required = false)
    private String description;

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
