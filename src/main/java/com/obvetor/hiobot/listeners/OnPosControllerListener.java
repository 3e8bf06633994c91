/*
 * Callbacks for the Pos controller, declaring the same four methods as
 * OnHioBotConfigurationEditorListener: loaded Pos and configuration, save done, exception, and
 * rooms.
 */
package com.obvetor.hiobot.listeners;

import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.Pos;
import com.obvetor.common.entities.Room;

import java.util.List;

public interface OnPosControllerListener {
    void onConfigurationLoaded(Pos pos, HioBotConfigurationChangedData configurationChangedData);
    void onConfigurationSaved();
    void onException(Exception e);
    void onRoomsLoaded(List<Room> rooms);
}
