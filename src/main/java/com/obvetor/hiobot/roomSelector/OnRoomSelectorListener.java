/*
 * Receives the outcome of a room pick; cancel comes with a null room.
 */
package com.obvetor.hiobot.roomSelector;

import com.obvetor.common.entities.Room;

public interface OnRoomSelectorListener
{
	public void onRoomSelected(boolean isCancel, Room room);
}
