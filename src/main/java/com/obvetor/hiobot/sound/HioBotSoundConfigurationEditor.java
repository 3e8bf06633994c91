/*
 * Holds, in one shared instance, the sound group and sound record being edited, and writes a
 * picked file (or none) into that record while marking both as changed.
 */
package com.obvetor.hiobot.sound;

import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.entities.HioBotSoundRecord;

import java.io.File;

public class HioBotSoundConfigurationEditor {

    // ATRIBUTOS
    private HioBotSound currentSound;
    private HioBotSoundRecord currentSoundRecord;
    private static HioBotSoundConfigurationEditor instance;

    // GETTERS & SETTERS
    public HioBotSound getCurrentSound() {
        return currentSound;
    }

    public void setCurrentSound(HioBotSound currentSound) {
        this.currentSound = currentSound;
    }

    public HioBotSoundRecord getCurrentSoundRecord() {
        return currentSoundRecord;
    }

    public void setCurrentSoundRecord(HioBotSoundRecord currentSoundRecord) {
        this.currentSoundRecord = currentSoundRecord;
    }

    // MÉTODOS PÚBLICOS
    public void initialize() {
    }

    /**
     * Created on first use and then reused, so every caller sees the same current group and
     * record.
     */
    public static HioBotSoundConfigurationEditor getInstance() {
        if (instance == null) {
            instance = new HioBotSoundConfigurationEditor();
        }
        return instance;
    }

    /**
     * Does nothing unless both a group and a record are set. A file sets the resource and its bare
     * name (for example "/x/bark.mp3" gives "bark.mp3"); null clears both. Either way the record
     * and its group are flagged as changed.
     */
    public void setSound(File sound) {
        if (currentSound != null && currentSoundRecord != null) {
            if (sound != null) {
                currentSoundRecord.setResource(sound);
                currentSoundRecord.setName(sound.getName());
            } else {
                currentSoundRecord.setResource(null);
                currentSoundRecord.setName(null);
            }
            currentSoundRecord.isChanged = true;
            currentSound.setModified(true);
        }
    }
}
