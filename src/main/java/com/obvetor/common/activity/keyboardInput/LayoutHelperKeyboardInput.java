/*
 * Sizes the keyboard input frame to the screen width when the screen is in portrait.
 */
package com.obvetor.common.activity.keyboardInput;

import android.app.Activity;

import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.keyboardInput.LayoutHelper;

public class LayoutHelperKeyboardInput extends LayoutHelper {

    public LayoutHelperKeyboardInput(Activity activity) {
        super(activity);
    }

    /**
     * Sets the width of the keyboard input frame in portrait orientation
     */
    public void setKeyBoardInputFrame(KeyboardInputFrame frame) {
        if (!isOrientationHorizontal()) {
            // The width is in unscaled units, which setFrameWidth scales back; e.g. 720 px at
            // scale 1.5 gives 480 - 40 = 440.
            int frameWidth = (int) ((ScreenHelper.screenWidth / ScreenHelper.getScale()) - 40);
            frame.setFrameWidth(frameWidth);
        }
    }
}
