/*
 * Shows rooms as a checklist in multiple-option mode, with each Room object kept as its option's
 * data.
 */
package com.obvetor.hiobot.popups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obvetor.common.entities.Room;
import com.obvetor.common.i18n.MsgCloud;

import java.util.ArrayList;
import java.util.List;

public class RoomsManagementPopup extends OptionsPopup implements View.OnClickListener {

	public RoomsManagementPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTitle(MsgCloud.getMessage("Rooms"));
		setMode(Mode.MULTIPLE_OPTION);
	}

	/**
	 * Option ids are list positions starting at 0.
	 */
	public void setRoomList(List<Room> roomsList) {
		clearOptions();		
    	int i = 0;
    	for(Room room: roomsList) {
            addOption(i, room.getName(), room);
            i++;
    	}
	}
	
	/**
	 * Rooms are matched to options with equals, so only equal Room objects start checked.
	 */
	public void initializeWithAssignedRoomList(List<Room> assignedRooms) {
		List<Object> assigningList = new ArrayList<>(assignedRooms.size());
		for(Room r: assignedRooms)
			assigningList.add(r);
		initMultipleSelectionData(assigningList);
	}
	
}
