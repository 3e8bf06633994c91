/*
 * Callbacks that an editable room surface raises for background and item clicks, long presses with
 * the actions allowed on that item, item creation, change and deletion, zoom and scroll changes,
 * and caught exceptions.
 */
package com.obvetor.hiobot.roomEditor.roomSurface;

import com.obvetor.common.entities.RoomElement;

public interface OnRoomSurfaceEditorListener {

    void onRoomBackgroundClick();

    void onRoomItemSelected(int roomItemId);

    void onException(Exception ex);

    void onNewItem(RoomElement roomItem);

    void onItemModified(RoomElement roomItem);

    void onItemDeleted(RoomElement roomItem);

    void onRoomItemLongClick(int roomItemId, int x, int y, boolean dragEnabled, boolean editEnabled, boolean deleteEnabled, boolean rotateEnabled);

    void onDefaultItemSelection();

    void onRoomScaled(double scale);

    void onRoomScrolled(int x, int y);
}
