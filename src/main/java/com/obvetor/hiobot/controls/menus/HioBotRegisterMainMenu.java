/*
 * Menu with next (15) and exit (7), the exit row using the close icon, both with the press
 * highlight.
 */
package com.obvetor.hiobot.controls.menus;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hioscreen.R;

public class HioBotRegisterMainMenu extends HioBotMainMenu implements MainMenuActions {

    public HioBotRegisterMainMenu(Context context) {
        super(context);
    }

    public HioBotRegisterMainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reconfigure() {
        addOption(MsgCloud.getMessage("next"), R.drawable.hbm_continue, 15);
        addOption(MsgCloud.getMessage("exit"), R.drawable.close, 7);
    }
}
