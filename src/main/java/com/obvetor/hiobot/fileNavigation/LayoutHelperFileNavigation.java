package com.obvetor.hiobot.fileNavigation;

import android.app.Activity;

import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.keyboardInput.LayoutHelper;

/**
 * This is a subclass of {@link com.obvetor.hiobot.keyboardInput.LayoutHelper}. It defines file navigator
 */
public class LayoutHelperFileNavigation extends LayoutHelper {

    /**
     * @param activity current running activity.
     */
    public LayoutHelperFileNavigation(Activity activity) {
        super(activity);
    }

    /**
     * Set the size and margins of the file navigation frame.
     * @param fileNavigationFrame FileNavigationFrame instance.
     */
    public void setFrame(FileNavigationFrame fileNavigationFrame) {
        // A null frame is ignored. The frame starts below a 60-unit scaled top band, and its
        // height is reduced by the same amount so it ends at the bottom of the screen.
        if (fileNavigationFrame != null) {
            fileNavigationFrame.setMargins(0, ScreenHelper.getScaled(60));
            fileNavigationFrame.setSize(ScreenHelper.screenWidth, ScreenHelper.screenHeight - ScreenHelper.getScaled(60));
        }
    }
}
