/*
 * Defines the translation screen's menu as close, a spacer, cancel and accept, each labelled
 * through MsgCloud and tagged with the id (7, 13, 12) that LanguageTranslationActivity switches
 * on.
 */
package com.obvetor.hiobot.language;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.controls.menus.HioBotMainMenu;
import com.obvetor.hiobot.controls.menus.MainMenuActions;
import com.obvetor.hioscreen.R;

public class HioBotTranslationMainMenu extends HioBotMainMenu implements MainMenuActions {
    public HioBotTranslationMainMenu(Context context) {
        super(context);
    }

    public HioBotTranslationMainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Options appear in call order; changing an id here requires matching the activity's switch.
     */
    @Override
    public void reconfigure() {
        addOption(MsgCloud.getMessage("close"), R.drawable.hbm_back, 7);
        setSpace();
        addOption(MsgCloud.getMessage("cancel"), R.drawable.hbm_cancel, 13);
        addOption(MsgCloud.getMessage("accept"), R.drawable.hbm_finish, 12);
    }
}
