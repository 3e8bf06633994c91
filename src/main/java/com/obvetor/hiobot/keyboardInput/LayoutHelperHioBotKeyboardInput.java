package com.obvetor.hiobot.keyboardInput;

import android.app.Activity;

import com.obvetor.common.screen.ScreenHelper;

public class LayoutHelperHioBotKeyboardInput extends LayoutHelper {

    public LayoutHelperHioBotKeyboardInput(Activity activity) {
        super(activity);
    }

    public void setKeyBoardInputFrame(HioBotKeyboardInputFrame keyboardInputFrame) {
        // Only portrait narrows the frame. The screen width is converted to unscaled units minus
        // 40, because setFrameWidth scales it again.
        if (!isOrientationHorizontal())
            keyboardInputFrame.setFrameWidth((int)((ScreenHelper.screenWidth) / ScreenHelper.getScale() - 40));
    }
}
