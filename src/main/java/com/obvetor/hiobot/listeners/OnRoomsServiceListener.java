/*
 * Room service callbacks for a whole room list or a single room, with errors arriving through
 * OnServiceErrorListener.
 */
package com.obvetor.hiobot.listeners;

import com.obvetor.common.entities.Room;
import com.obvetor.common.services.listeners.OnServiceErrorListener;

import java.util.List;

public interface OnRoomsServiceListener extends OnServiceErrorListener {
    void onRoomsLoaded(List<Room> rooms);
    void onRoomLoaded(Room room);
}
