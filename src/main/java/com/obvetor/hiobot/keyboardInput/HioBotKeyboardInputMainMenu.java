/*
 * Fills the keyboard input screen's menu with two options: accept, with id
 * HioBotKeyboardInputFrame.CHECKBOX, and cancel, with id 7. The activity's menu handler matches
 * these ids to close with a success or a cancel result.
 */
package com.obvetor.hiobot.keyboardInput;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.controls.menus.HioBotMainMenu;
import com.obvetor.hiobot.controls.menus.MainMenuActions;
import com.obvetor.hioscreen.R;

public class HioBotKeyboardInputMainMenu extends HioBotMainMenu implements MainMenuActions {
	public HioBotKeyboardInputMainMenu(Context context) {
		super(context, null);
	}
	
	public HioBotKeyboardInputMainMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void reconfigure() {
		addOption(MsgCloud.getMessage("accept"), R.drawable.guardar, HioBotKeyboardInputFrame.CHECKBOX);
		addOption(MsgCloud.getMessage("cancel"), R.drawable.hbm_back, 7);
	}
}
