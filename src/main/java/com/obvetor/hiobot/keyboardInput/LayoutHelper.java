/*
 * Places and sizes a screen's views by setting margins and sizes from ScreenHelper's screen
 * dimensions and scale. The frame setters leave a strip at the top for the menu, whose height is
 * scaled from 60. setNumericKeyboard picks button, font and keyboard sizes by screen resolution
 * and pins the keyboard to the bottom-right corner. It stores keyboardWidth and keyboardHeight,
 * which setKeyboardPopup reads to stack the popup above the keyboard, so it must run first.
 */
package com.obvetor.hiobot.keyboardInput;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.obvetor.common.components.keyboardPopup.KeyboardPopup;
import com.obvetor.common.components.menu.MainMenu;
import com.obvetor.common.components.numericKeyboard.NumericKeyboard;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.config.RelativeLayoutForm;

public class LayoutHelper {
    protected final int MAINMENU_HEIGHT = 60;

    protected int orientation;

    protected int keyboardWidth;

    protected int keyboardHeight;

    public LayoutHelper(Activity activity) {
    }

    public void setMessageBox(MessageBox messageBox) {
        messageBox.setSize(ScreenHelper.screenWidth, ScreenHelper.screenHeight);
    }

    public void setFullScreenView(View view) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params.width = ScreenHelper.screenWidth;
        params.height = ScreenHelper.screenHeight;
    }

    public void setMainMenu(MainMenu menu) {
        LayoutParams params = (LayoutParams) menu.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        menu.setSize(ScreenHelper.screenWidth, ScreenHelper.getScaled(MAINMENU_HEIGHT));
    }

    public void setFrame(RelativeLayout frame) {
        LayoutParams params = (LayoutParams) frame.getLayoutParams();
        // The top margin is the scaled menu height, so the frame starts just below the menu and
        // its height fills the rest of the screen.
        params.setMargins(0, ScreenHelper.getScaled(MAINMENU_HEIGHT), 0, 0);
        params.width = ScreenHelper.screenWidth;
        params.height = ScreenHelper.screenHeight - ScreenHelper.getScaled(MAINMENU_HEIGHT);
    }

    /**
     * Same placement as the RelativeLayout overload; arguments whose static type is
     * RelativeLayoutForm resolve here.
     */
    public void setFrame(RelativeLayoutForm frame) {
        LayoutParams params = (LayoutParams) frame.getLayoutParams();
        params.setMargins(0, ScreenHelper.getScaled(MAINMENU_HEIGHT), 0, 0);
        params.width = ScreenHelper.screenWidth;
        params.height = ScreenHelper.screenHeight - ScreenHelper.getScaled(MAINMENU_HEIGHT);
    }

    public void setNumericKeyboard(NumericKeyboard keyboard) {
        LayoutParams params = (LayoutParams) keyboard.getLayoutParams();

        // For any other resolution nothing is resized, and the size fields keep their earlier
        // values, which are zero on first use.
        switch (ScreenHelper.screenResolution) {
            case RES4_3:
                keyboard.setButtonsSize(74, 66);
                keyboard.setFontSize(36);
                keyboardWidth = 302;
                keyboardHeight = 270;
                keyboard.setSize(keyboardWidth, keyboardHeight);
                break;
            case RES16_9:
                keyboard.setButtonsSize(82, 73);
                keyboard.setFontSize(40);
                keyboardWidth = 333;
                keyboardHeight = 300;
                keyboard.setSize(keyboardWidth, keyboardHeight);
                break;
        }

        // The margins are the screen size minus the scaled keyboard size, so the keyboard's right
        // and bottom edges meet the screen's; with a scaled width of 333 on a 1280-pixel-wide
        // screen, the left margin is 947.
        int l = ScreenHelper.screenWidth - ScreenHelper.getScaled(keyboardWidth);
        int t = ScreenHelper.screenHeight - ScreenHelper.getScaled(keyboardHeight);
        params.setMargins(l, t, 0, 0);
    }

    public void setKeyboardPopup(KeyboardPopup keyboardPopup) {
        // Used for every resolution except RES4_3.
        int popupWidth = 356;

        switch (ScreenHelper.screenResolution) {
            case RES4_3:
                popupWidth = 323;
                break;
        }

        LayoutParams params = (LayoutParams) keyboardPopup.getLayoutParams();
        // Puts the popup 10 scaled units left of the keyboard's left edge.
        int l = ScreenHelper.screenWidth - ScreenHelper.getScaled(keyboardWidth) - ScreenHelper.getScaled(10);
        // Lifts the popup by its own 370 height above the keyboard, then drops it 5 so the two
        // overlap slightly.
        int t = ScreenHelper.screenHeight - ScreenHelper.getScaled(keyboardHeight) - ScreenHelper.getScaled(370) + ScreenHelper.getScaled(5);
        params.setMargins(l, t, 0, 0);

        keyboardPopup.setSize(ScreenHelper.getScaled(popupWidth), ScreenHelper.getScaled(370));
    }

    protected boolean isOrientationHorizontal() {
        return ScreenHelper.isHorizontal;
    }
}
