/*
 * Callbacks through which RoomEditor reports room lists, a loaded room, errors and hub connection
 * changes.
 */
package com.obvetor.hiobot.room;

import com.obvetor.common.entities.Room;

import java.util.List;

public interface OnRoomEditorListener {
    void onRoomsLoaded(List<Room> rooms);
    void onRoomLoaded(Room room);
    void onException(Exception ex);
    void onHubConnectionChanged();
}
