/*
 * Holds the room being shown and passes room loading between RoomsService and one registered
 * screen. getInstance returns one shared object; initialize must run before loadRooms or loadRoom,
 * since it creates the service and registers this object for its callbacks. Results and errors
 * reach the current OnRoomEditorListener only while one is set, and a request that returns no room
 * yields a new blank room instead.
 */
package com.obvetor.hiobot.room;

import com.obvetor.common.entities.Room;
import com.obvetor.common.services.RoomsService;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.hiobot.listeners.OnRoomsServiceListener;

import java.util.List;

public class RoomEditor implements OnRoomsServiceListener {
    private static RoomEditor instance = null;
    private OnRoomEditorListener listener;
    /**
     * Source of ids for rooms created here; it only goes down from zero, so these ids are zero or
     * negative.
     */
    private int idCounter =  0;

    private Room currentRoom;
    private int shopId;
    private RoomsService roomService;
    private String posGuid;

    public static RoomEditor getInstance() {
        if (instance == null) {
            instance = new RoomEditor();
        }
        return instance;
    }

    public void initialize(int shopId, String posGuid) {
        this.shopId = shopId;
        this.posGuid = posGuid;
        this.roomService = new RoomsService();
        this.roomService.setOnRoomsServiceListener(this);
    }

    public void setOnRoomEditorListener(OnRoomEditorListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener only while it is still the given one, so a screen that closes after
     * another has taken over leaves the newer listener in place.
     */
    public void removeOnRoomEditorListener(OnRoomEditorListener listener) {
        if (this.listener == listener)
            this.listener = null;
    }

    /**
     * A room not yet saved counts as modified even when nothing in it was changed.
     */
    public boolean isModified() {
        return currentRoom != null && (currentRoom.isModified() || currentRoom.isNew());
    }

    @Override
    public void onError(
            String message,
            StackTraceElement[] trace,
            ServiceErrorType type,
            String serviceName) {
        // Hub connection and migration errors are reported as a connection change; any other type
        // becomes an Exception holding only the message, dropping trace and service name.
        if (type == ServiceErrorType.hubConnection || type == ServiceErrorType.migrating) {
            sendHubConnectionChanged();
        } else {
            sendException(new Exception(message));
        }
    }

    public void setModified(boolean modified) {
        if (currentRoom != null) currentRoom.setModified(modified);
    }

    /**
     * Only a named room takes a fresh id: starting from zero, newRoom("A") gets -1, a later
     * newRoom("") reuses -1 and newRoom("B") gets -2.
     */
    public void newRoom(String name) {
        currentRoom = new Room();
        if (!name.isEmpty())
            idCounter--;         // consideramos el caso sin salas, una sola sala que en este caso es nueva (en blanco)
        currentRoom.roomId = idCounter;
        currentRoom.setName(name);
        currentRoom.setNew(true);
        sendRoomLoaded(currentRoom);
    }

    public void loadRooms() {
        roomService.loadRoomList(shopId, posGuid);
    }

    public void loadRoom(int roomId) {
        roomService.loadRoom(roomId, posGuid);
    }

    /**
     * Does nothing while no room is loaded.
     */
    public void reloadRoom() {
        if (getCurrentRoom() != null)
            loadRoom(getCurrentRoom().roomId);
    }

    public Room getCurrentRoom() {
        return currentRoom;
    }

    @Override
    public void onRoomsLoaded(List<Room> rooms) {
        sendRoomsLoaded(rooms);
    }


    @Override
    public void onRoomLoaded(Room room) {
        try {
            // currentRoom is set before the null check; for null, newRoom replaces it with the
            // blank room and sends that one to the listener.
            currentRoom = room;
            if (room == null) {
                newRoom(""); //si se pide una sala que no existe regresamos una sala en blanco
            } else {
                sendRoomLoaded(room);
            }
        } catch (Exception ex) {
            sendException(ex);
        }
    }

    public void sendException(Exception ex) {
        if (this.listener != null) {
            this.listener.onException(ex);
        }
    }

    private void sendHubConnectionChanged() {
        if (this.listener != null) {
            this.listener.onHubConnectionChanged();
        }
    }

    private void sendRoomsLoaded(List<Room> roomList) {
        if (this.listener != null) {
            this.listener.onRoomsLoaded(roomList);
        }
    }

    private void sendRoomLoaded(Room room) {
        if (this.listener != null) {
            this.listener.onRoomLoaded(room);
        }
    }
}
