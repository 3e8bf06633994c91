/*
 * Menu for the sound configuration screen. It offers a single close option with action id 7, which
 * the activity handles by returning the edited sound list to its caller.
 */
package com.obvetor.hiobot.sound;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.controls.menus.HioBotMainMenu;
import com.obvetor.hiobot.controls.menus.MainMenuActions;
import com.obvetor.hioscreen.R;

public class HioBotSoundConfigurationMainMenu extends HioBotMainMenu implements MainMenuActions {

    public HioBotSoundConfigurationMainMenu(final Context context) {
        super(context);
    }

    public HioBotSoundConfigurationMainMenu(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reconfigure() {
        // Opción de cierre
        addOption(MsgCloud.getMessage("close"), R.drawable.hbm_back, 7);
    }

}
