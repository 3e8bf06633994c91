/*
 * Callbacks from a room surface in service use: selector and background clicks, item selection, a
 * cancelled target-table choice, and long presses carrying the item, touch point and enabled
 * actions.
 */
package com.obvetor.hiobot.roomEditor.roomSurface;

public interface OnRoomSurfaceListener {

    void onRoomSelectorButtonClick();

    void onRoomBackgroundClick();

    void onRoomItemSelected(int roomItemId);

    void onTargetTableSelectionCanceled();

    void onRoomItemLongClick(int roomItemId, int x, int y, boolean dragEnabled, boolean editEnabled, boolean deleteEnabled, boolean changeButton, boolean billEnabled, boolean hioPayLockEnabled, boolean extraOptionEnabled);
}
