/*
 * Shows a full-screen, single-field text entry screen and returns the typed text to the caller.
 * onCreate inflates the layout and wires the menu, message box and KeyboardInputFrame back to this
 * activity. It then applies the intent extras to the frame before configureLayout sizes it. Accept
 * and Enter (handled by the frame) end in close(), which puts the text in the "value" extra and
 * finishes with RESULT_OK; cancel and Back finish with RESULT_CANCELED but still return the text.
 */
package com.obvetor.common.activity.keyboardInput;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetor.common.components.menu.OnMenuSelectedListener;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.messagebox.OnMessageBoxEventListener;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class KeyboardInputActivity extends AppCompatActivity implements OnMenuSelectedListener,
        OnMessageBoxEventListener {
    private LayoutHelperKeyboardInput layoutHelper;
    private MainMenuKeyboardInput mainMenu;
    private KeyboardInputFrame frame;
    private boolean isOrientationRight;
    private boolean hasCheckbox = false;
    private MessageBox messageBox;
    private boolean thereIsAnActiveSale;

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        overridePendingTransition(0, 0);

        layoutHelper = new LayoutHelperKeyboardInput(this);

        setContentView(R.layout.keyboardinput);

        mainMenu = findViewById(R.id.mainMenu);
        mainMenu.setOnMenuSelectedListener(this);
        messageBox = findViewById(R.id.messageBox);
        messageBox.setOnMessageBoxEventListener(this);
        frame = findViewById(R.id.frame);
        frame.setActivity(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            thereIsAnActiveSale = extras.getBoolean("thereIsAnActiveSale", false);
            String caption = extras.getString("caption");
            frame.setCaption(caption);
            boolean isNumeric = extras.getBoolean("isNumeric", false);
            frame.setNumeric(isNumeric);
            boolean isMemo = extras.getBoolean("isMemo", false);
            if (isMemo)
                frame.setMemoInput();
            // This runs after setNumeric because a numeric password gets a number-password input
            // type, and any other password gets a text-password type.
            boolean passwordMode = extras.getBoolean("passwordMode", false);
            frame.setPasswordMode(passwordMode);
            // A max length of 0 or less, including a missing extra, leaves the field without a
            // length filter.
            int maxLength = extras.getInt("maxLength", 0);
            if (maxLength > 0)
                frame.setMaxLength(maxLength);
            // This runs after setNumeric, so a numeric default is fully selected and a text
            // default leaves the cursor at its end.
            String defaultValue = extras.getString("defaultValue");
            if (defaultValue != null)
                frame.setDefaultValue(defaultValue);

            boolean avoidTextSelection = extras.getBoolean("avoidTextSelection", false);
            // The "" default keeps setSubText from receiving null; in portrait, a non-blank sub
            // text sets the frame's extra height to 65, replacing memo mode's 100.
            frame.setSubText(extras.getString("subText", ""));
            // Moves the cursor to the end, which undoes the select-all that a numeric default
            // gets.
            if (avoidTextSelection)
                frame.deselectText();
        }

        // This runs last so the portrait width uses the extra height set above; for a portrait
        // memo with sub text the background is 65 + 250 = 315 before scaling.
        configureLayout();
    }

    @Override
    public void onResume() {
        // The forced keyboard and focus happen only while isOrientationRight is true.
        if (isOrientationRight) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            imm.showSoftInput(frame.getEditText(), InputMethodManager.SHOW_FORCED);
            frame.getEditText().requestFocus();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (isOrientationRight) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(frame.getEditText().getWindowToken(), 0);
        }
        super.onPause();
    }

    /**
     * Configures the layout.
     */
    public void configureLayout() {
        // ScreenHelper is initialized first because the layout helper reads its screen width and
        // scale.
        ScreenHelper.Initialize(this);
        layoutHelper.setMainMenu(mainMenu);
        layoutHelper.setKeyBoardInputFrame(frame);
    }

    @Override
    public void onMessageBoxResult(int resultId, boolean bResult, int messageIndex) {
        // Once a message box is answered, the frame is shown again and the soft keyboard is forced
        // up.
        frame.setVisibility(View.VISIBLE);
        showKeyboard();
    }

    @Override
    public void onMenuSelected(Object sender, int action) {
        // 1 = accept, 2 = cancel (see MainMenuKeyboardInput)
        switch (action) {
            // Any other action id matches no case and leaves the activity open.
            case 1:
                close(Activity.RESULT_OK);
                break;
            case 2:
                close(Activity.RESULT_CANCELED);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back cancels, but close still sends the current text.
        close(Activity.RESULT_CANCELED);
    }

    void close(int returnValue) {
        Intent returnIntent = new Intent();
        // getTextValue replaces characters outside the Basic Multilingual Plane with U+FFFD.
        returnIntent.putExtra("value", frame.getTextValue());
        if (hasCheckbox)
            returnIntent.putExtra("isChecked", frame.getCheckBoxValue());
        setResult(returnValue, returnIntent);

        finish();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(frame.getEditText().getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        imm.showSoftInput(frame.getEditText(), InputMethodManager.SHOW_FORCED);
    }

}
