/*
 * Places the room surface for the table selector below a top band of the screen.
 */
package com.obvetor.hiobot.room;

import android.app.Activity;

import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.keyboardInput.LayoutHelper;
import com.obvetor.hiobot.roomEditor.roomSurface.RoomSurface;

public class LayoutHelperRoom extends LayoutHelper {


    public LayoutHelperRoom(Activity activity) {
        super(activity);
    }

    public void setRoomSurface(RoomSurface roomSurface) {
        // A top margin of 65 scaled and a height of the screen minus 70 scaled end the surface 5
        // scaled pixels above the bottom.
        roomSurface.setMargins(0, ScreenHelper.getScaled(65));
        roomSurface.setSize(ScreenHelper.screenWidth,
                ScreenHelper.screenHeight - ScreenHelper.getScaled(70));
    }

}
