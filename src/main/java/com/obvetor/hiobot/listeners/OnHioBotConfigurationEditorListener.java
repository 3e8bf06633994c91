/*
 * Callbacks for the configuration editor: a Pos with its configuration data once loaded, a signal
 * after saving, any exception raised, and the loaded room list.
 */
package com.obvetor.hiobot.listeners;

import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.Pos;
import com.obvetor.common.entities.Room;

import java.util.List;

public interface OnHioBotConfigurationEditorListener {
    void onConfigurationLoaded(Pos pos, HioBotConfigurationChangedData configurationChangedData);
    void onConfigurationSaved();
    void onException(Exception e);
    void onRoomsLoaded(List<Room> rooms);
}
