/*
 * Menu with exit (7) and wifiChange (11), both with the press highlight, in that order.
 */
package com.obvetor.hiobot.controls.menus;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hioscreen.R;

public class HioBotWifiMainMenu extends HioBotMainMenu implements MainMenuActions {

    public HioBotWifiMainMenu(Context context) {
        super(context);
    }

    public HioBotWifiMainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reconfigure() {
        addOption(MsgCloud.getMessage("exit"), R.drawable.hbm_back, 7);
        addOption(MsgCloud.getMessage("wifiChange"), R.drawable.hbm_wifi, 11);
    }

}
