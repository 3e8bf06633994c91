/*
 * Menu with a single exit option, id 7, with the press highlight.
 */
package com.obvetor.hiobot.controls.menus;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hioscreen.R;

public class HioBotWifiSelectMainMenu extends HioBotMainMenu implements MainMenuActions {


    public HioBotWifiSelectMainMenu(Context context) {
        super(context);
    }

    public HioBotWifiSelectMainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reconfigure() {
        addOption(MsgCloud.getMessage("exit"), R.drawable.hbm_back, 7);
    }

}
