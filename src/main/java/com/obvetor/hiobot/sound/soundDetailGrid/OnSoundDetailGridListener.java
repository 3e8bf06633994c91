/*
 * Declares the callbacks a sound detail grid uses to ask its owner to edit or delete a single
 * sound record.
 */
package com.obvetor.hiobot.sound.soundDetailGrid;

import com.obvetor.common.entities.HioBotSoundRecord;

public interface OnSoundDetailGridListener {
    void onEditSound(HioBotSoundRecord soundRecord);

    void onDeleteSound(HioBotSoundRecord soundRecord);
}
