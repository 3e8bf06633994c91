/*
 * Declares the callback a sound grid uses to report that the user selected a sound or one of its
 * groups.
 */
package com.obvetor.hiobot.sound.soundGrid;

import com.obvetor.common.entities.HioBotSound;

public interface OnSoundGridListener {
    void onCellSelected(HioBotSound sound);
}
