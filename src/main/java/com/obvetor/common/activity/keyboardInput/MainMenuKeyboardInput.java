/*
 * Menu for the keyboard input screen, with accept and cancel items on the right side.
 */
package com.obvetor.common.activity.keyboardInput;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.components.menu.MainMenu;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class MainMenuKeyboardInput extends MainMenu {

	public MainMenuKeyboardInput(Context context, AttributeSet attrs){
		super(context, attrs);
		
		// Ids 1 and 2 are the action values that KeyboardInputActivity.onMenuSelected maps to OK
		// and cancel.
		addItemRight(1, MsgCloud.getMessage("accept"), ImageLibrary.INSTANCE.getImage(R.drawable.hbm_finish));
        addItemRight(2, MsgCloud.getMessage("cancel") , ImageLibrary.INSTANCE.getImage(R.drawable.hbm_cancel));
	}
}
