/*
 * Main menu that adds right-side items for a chosen mode. CLOSE adds one exit item with id 3, and
 * CONFIRM adds accept with id 1 and cancel with id 2. Labels come from MsgCloud and icons from
 * ImageLibrary.
 */
package com.obvetor.common.components.pagedselection;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.components.menu.MainMenu;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class MainMenuPagedSelection extends MainMenu {

	public static enum MenuPagedSelectionMode {
		CLOSE,
		CONFIRM
	}
	
	public MainMenuPagedSelection(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public void configure(MenuPagedSelectionMode mode) {
		switch(mode) {
		case CLOSE:
			addItemRight(3, MsgCloud.getMessage("exit"), ImageLibrary.INSTANCE.getImage(R.drawable.menu_return));
			break;
		case CONFIRM:
			addItemRight(1, MsgCloud.getMessage("accept"), ImageLibrary.INSTANCE.getImage(R.drawable.hbm_finish));
			addItemRight(2, MsgCloud.getMessage("cancel"), ImageLibrary.INSTANCE.getImage(R.drawable.hbm_cancel));
			break;
		}
	}
	
}
