/*
 * Asks for a booking phone number through an on-screen numeric keyboard. initialize binds the
 * entry field, prompt label and keyboard, and registers this frame as the keyboard's listener.
 * show then clears the field, sets the prompt in the activity's current language and makes the
 * frame visible.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.ReceptionistActivity;
import com.obvetor.hiobot.controls.buttons.OnNumericButtonSelected;
import com.obvetor.hiobot.controls.keyboard.HioBotNumericKeyboard;
import com.obvetor.hioscreen.R;

public class HioBotReceptionistAskBookingFrame extends RelativeLayout implements View.OnClickListener, OnNumericButtonSelected {

    private MainController mainController;
    private ReceptionistActivity activity;
    private HioBotNumericKeyboard numericKeyboard;
    private EditText editValue;
    private TextView tvInfo;

    public HioBotReceptionistAskBookingFrame(Context context) {
        super(context);
    }

    public HioBotReceptionistAskBookingFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotReceptionistAskBookingFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize(ReceptionistActivity activity, MainController controller) {
        this.mainController = controller;
        this.activity = activity;

        editValue = this.findViewById(R.id.edit_value);
        // TYPE_NULL keeps the system soft keyboard from being used for this field, so entry goes
        // through the numeric keyboard instead.
        editValue.setInputType(InputType.TYPE_NULL);

        tvInfo = findViewById(R.id.label);

        // The cast needs the view with this id to be a HioBotNumericKeyboard.
        numericKeyboard = (HioBotNumericKeyboard) this.findViewById(R.id.numeric_keyboard);

        // Registers this frame to receive the keyboard's digit, delete and accept callbacks.
        numericKeyboard.init(this);
    }

    public void show() {
        editValue.setText("");
        // The language id is read on every show, so a language change between shows appears in the
        // prompt.
        tvInfo.setText(MsgCloud.getMessage("EnterPhoneBooking", activity.getLanguageId()));
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNumericButtonSelected(int value) {

    }

    @Override
    public void onNumericDelete() {

    }

    @Override
    public void onNumericAccept() {

    }
}
