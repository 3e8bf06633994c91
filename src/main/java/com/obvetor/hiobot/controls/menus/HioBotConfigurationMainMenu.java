/*
 * Menu showing exit (7) and the current map (10), both without the press highlight. setCurrentMap
 * stores the name and rebuilds at once, so the label follows the latest map.
 */
package com.obvetor.hiobot.controls.menus;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hioscreen.R;

public class HioBotConfigurationMainMenu extends HioBotMainMenu implements MainMenuActions {

    private String currentMap;

    public HioBotConfigurationMainMenu(Context context) {
        super(context);
    }

    public HioBotConfigurationMainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void reconfigure() {
        // Removing the old rows first lets each map change rebuild the menu rather than append a
        // second set.
        clear();
        addOption(MsgCloud.getMessage("exit"), R.drawable.hbm_back, 7, false);
        setSpace();
        // The map name is inserted into the localized CurrentMap format string.
        addOption(String.format(MsgCloud.getMessage("CurrentMap"), currentMap), R.drawable.hbm_search, 10, false);
    }

    public void setCurrentMap(String currentMap) {
        this.currentMap = currentMap;
        reconfigure();
    }

}
