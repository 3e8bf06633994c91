/*
 * Places the sound editing frame below a top band 60 scaled units high and stretches it to the
 * full screen width and the remaining height.
 */
package com.obvetor.hiobot.sound;

import android.app.Activity;

import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.keyboardInput.LayoutHelper;

public class LayoutHelperHioBotSoundConfiguration extends LayoutHelper {

    public LayoutHelperHioBotSoundConfiguration(Activity activity) {
        super(activity);
    }

    public void setFrame(HioBotSoundConfigurationFrame frame) {
        if (frame != null) {
            frame.setMargins(0, ScreenHelper.getScaled(60));
            frame.setSize(ScreenHelper.screenWidth, ScreenHelper.screenHeight - ScreenHelper.getScaled(60));
        }
    }

}
