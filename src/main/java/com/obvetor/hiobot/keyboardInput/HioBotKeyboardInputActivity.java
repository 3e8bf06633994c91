/*
 * Shows a fullscreen text-entry screen and hands the typed text back to the activity that started
 * it. onCreate inflates the layout and wires up the menu, the message box and the input frame. It
 * then applies the launching intent's extras to the frame and finally sizes the frame through the
 * layout helper. Picking a menu option ends the activity through close, which puts the frame's
 * text under the "value" extra.
 */
package com.obvetor.hiobot.keyboardInput;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.messagebox.OnMessageBoxEventListener;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.controls.menus.OnHioBotMenuSelected;
import com.obvetor.hioscreen.R;

public class HioBotKeyboardInputActivity extends AppCompatActivity implements OnMessageBoxEventListener, OnHioBotMenuSelected {

    private HioBotKeyboardInputMainMenu menu;
    private MessageBox messageBox;
    private HioBotKeyboardInputFrame frame;
    private LayoutHelperHioBotKeyboardInput layoutHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; asking for one after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Zero for both animation resources turns off the opening transition.
        overridePendingTransition(0, 0);

        layoutHelper = new LayoutHelperHioBotKeyboardInput(this);

        setContentView(R.layout.hiobot_keyboardinput);
        menu = findViewById(R.id.mainMenu);
        menu.setOnHioBotMenuSelected(this);
        // The listener is set first, so the accept and cancel options added here report to this
        // activity.
        menu.reconfigure();

        messageBox = findViewById(R.id.messageBox);
        messageBox.setOnMessageBoxEventListener(this);
        frame = findViewById(R.id.frame);
        // Shows the soft keyboard and focuses the text box.
        frame.setActivity(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String caption = bundle.getString("caption");
            frame.setCaption(caption);

            boolean isNumerical = bundle.getBoolean("isNumeric", false);
            frame.setNumeric(isNumerical);

            boolean isMemo = bundle.getBoolean("isMemo", false);
            if (isMemo)
                frame.setMemoInput();

            // Must follow setNumeric, because the frame picks a numeric or text password type from
            // the numeric flag stored there.
            boolean passwordMode = bundle.getBoolean("passwordMode", false);
            frame.setPasswordMode(passwordMode);

            // A missing key or a value of 0 or less leaves the length unlimited.
            int maxLength = bundle.getInt("maxLength", 0);
            if (maxLength > 0)
                frame.setMaxLength(maxLength);

            // Set after setNumeric, since a numeric default is fully selected while a text default
            // gets the cursor at its end.
            String defaultValue = bundle.getString("defaultValue");
            if (defaultValue != null) {
                frame.setDefaultValue(defaultValue);
            }

            // Moves the cursor to the end, undoing the select-all of a numeric default.
            if (bundle.getBoolean("avoidTextSelection", false))
                frame.deselectText();
        }

        configureLayout();
    }

    public void configureLayout() {
        ScreenHelper.Initialize(this);

        layoutHelper.setKeyBoardInputFrame(frame);
    }

    @Override
    public void onHioBotMenuOptionSelected(int option) {
        switch (option) {
            // back / cancel option
            case 7:
                // 0 is Activity.RESULT_CANCELED, yet the current text is still returned.
                close(0);
                break;
            case HioBotKeyboardInputFrame.CHECKBOX:
                // -1 is Activity.RESULT_OK.
                close(-1);
                break;
        }
    }

    void close(int result) {
        Intent data = new Intent();
        // Sent for both results, so the caller must check the result code before using it.
        data.putExtra("value", frame.getTextValue());
        setResult(result, data);
        finish();
    }

    @Override
    public void onMessageBoxResult(int i, boolean b, int i1) {

    }
}
