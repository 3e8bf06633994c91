/*
 * Main menu variant for map editing that fills itself with map actions whenever it is
 * reconfigured.
 */
package com.obvetor.hiobot.map;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.controls.menus.HioBotMainMenu;
import com.obvetor.hiobot.controls.menus.MainMenuActions;
import com.obvetor.hioscreen.R;

public class HioBotMapMainMenu extends HioBotMainMenu implements MainMenuActions {

    public HioBotMapMainMenu(Context context) {
        super(context);
    }

    public HioBotMapMainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds five entries, each from a MsgCloud label, a drawable and an int id passed to
     * addOption: ids 20 to 23 for the table, charge, product and recycling points, and 7 for the
     * exit entry.
     */
    @Override
    public void reconfigure() {
        addOption(MsgCloud.getMessage("mapSetTable"), R.drawable.hbm_table, 20);
        addOption(MsgCloud.getMessage("mapSetChargePoint"), R.drawable.hbm_charge, 21);
        addOption(MsgCloud.getMessage("mapSetProductPoint"), R.drawable.hbm_kitchen, 22);
        addOption(MsgCloud.getMessage("mapSetRecyclingPoint"), R.drawable.hbm_recycle, 23);
        addOption(MsgCloud.getMessage("mapExit"), R.drawable.hbm_back, 7);
    }

}
