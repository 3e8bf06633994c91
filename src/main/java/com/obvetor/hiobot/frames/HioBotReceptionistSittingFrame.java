/*
 * Provides a number-entry screen driven by numeric keyboard callbacks rather than the system
 * keyboard. Digits are appended to editValue, delete removes the last character, and accept passes
 * the current text to activity.saveSitting. initialize must run before show and the callbacks,
 * since it looks up editValue. show clears the field each time the frame appears.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.ReceptionistActivity;
import com.obvetor.hiobot.controls.buttons.OnNumericButtonSelected;
import com.obvetor.hiobot.controls.keyboard.HioBotNumericKeyboard;
import com.obvetor.hioscreen.R;

public class HioBotReceptionistSittingFrame extends RelativeLayout implements View.OnClickListener, OnNumericButtonSelected {
    private MainController mainController;
    private ReceptionistActivity activity;

    private EditText editValue;
    private HioBotNumericKeyboard numericKeyboard;



    public HioBotReceptionistSittingFrame(Context context) {
        super(context);
    }

    public HioBotReceptionistSittingFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotReceptionistSittingFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initialize(ReceptionistActivity activity, MainController mainController) {
        this.mainController = mainController;
        this.activity = activity;

        editValue = findViewById(R.id.edit_value);
        // TYPE_NULL stops the system soft keyboard from opening, so the text changes only through
        // the numeric callbacks below.
        editValue.setInputType(InputType.TYPE_NULL);

        numericKeyboard = findViewById(R.id.numeric_keyboard);
    }


    public void show()
    {
        editValue.setText("");

        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
        }
    }

    /*************************
     * NUMERIC KEYBOARD
     *************************/
    @Override
    public void onNumericButtonSelected(int number) {
        // Appends the digit to the current text; for example "12" followed by 3 becomes "123".
        editValue.setText(String.format("%s%s", editValue.getText(), number));
    }

    @Override
    public void onNumericDelete() {
        // The length check stops substring from being called with an end index of -1 on an empty
        // field, which would throw; "123" becomes "12".
        if(editValue.getText().toString().trim().length() > 0)
            editValue.setText(editValue.getText().toString().substring(0, editValue.getText().toString().length() - 1));
    }

    @Override
    public void onNumericAccept() {
        // Passes the raw text to the activity, which may be an empty string if nothing was typed.
        activity.saveSitting(this.editValue.getText().toString());
    }
}
