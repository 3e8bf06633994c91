/*
 * Menu with save (12), exit (7) and, after a flexible spacer, newPos (19). Each call to
 * reconfigure appends these rows, since nothing is removed first.
 */
package com.obvetor.hiobot.controls.menus;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hioscreen.R;

public class HioBotBasicConfigMainMenu extends HioBotMainMenu implements MainMenuActions {

    public HioBotBasicConfigMainMenu(Context context) {
        super(context);
    }

    public HioBotBasicConfigMainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reconfigure() {
        addOption(MsgCloud.getMessage("save"), R.drawable.hbm_save, 12);
        addOption(MsgCloud.getMessage("exit"), R.drawable.hbm_back, 7);
        // The weighted spacer takes the spare room, pushing the newPos row to the far end.
        setSpace();
        addOption(MsgCloud.getMessage("newPos"), R.drawable.hbm_add, 19);
    }

}
