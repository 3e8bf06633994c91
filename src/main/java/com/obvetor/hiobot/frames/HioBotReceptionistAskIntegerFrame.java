/*
 * Collects a number from an on-screen numeric keyboard in one of three modes: party size, phone
 * number or booking id. show sets the mode, clears the entry, and sets the length limit and prompt
 * for that mode. The keyboard callbacks append or remove digits in the EditText. onNumericAccept
 * stores the text in value and, depending on the mode, hands it to the activity to check table
 * availability, save a sitting or check a booking. initialize must run before show so the views
 * are bound and the frame is registered with the keyboard.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.ReceptionistActivity;
import com.obvetor.hiobot.controls.buttons.OnNumericButtonSelected;
import com.obvetor.hiobot.controls.keyboard.HioBotNumericKeyboard;
import com.obvetor.hiobot.enums.HioBotAskIntegerMode;
import com.obvetor.hioscreen.R;

/**
 * Implements the keyboard callbacks, so the digits typed build up in editValue until accept.
 */
public class HioBotReceptionistAskIntegerFrame extends RelativeLayout implements View.OnClickListener, OnNumericButtonSelected {

    private MainController mainController;
    private ReceptionistActivity activity;
    private HioBotNumericKeyboard numericKeyboard;
    private EditText editValue;
    private HioBotAskIntegerMode mode;
    /**
     * The last accepted entry, stored before the mode dispatch; it is null until the first accept.
     */
    private String value;

    public HioBotReceptionistAskIntegerFrame(Context context) {
        super(context);
    }

    public HioBotReceptionistAskIntegerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotReceptionistAskIntegerFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    public void initialize(ReceptionistActivity activity, MainController controller) {
        this.mainController = controller;
        this.activity = activity;

        editValue = this.findViewById(R.id.edit_value);
        editValue.setInputType(InputType.TYPE_NULL);

        numericKeyboard = (HioBotNumericKeyboard) this.findViewById(R.id.numeric_keyboard);

        // The cast needs the keyboard's parent to be a LinearLayout; the height is fixed at
        // ScreenHelper.getdpi(400).
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) numericKeyboard.getLayoutParams();
        params.height = ScreenHelper.getdpi(400);

        numericKeyboard.init(this);
    }

    public void show(HioBotAskIntegerMode mode) {
        this.mode = mode;
        editValue.setText("");
        numericKeyboard.setLanguage(activity.getLanguageId());

        // Add side padding for title
        TextView title = findViewById(androidx.media.R.id.title);
        title.setPadding(ScreenHelper.getdpi(150), 0, ScreenHelper.getdpi(150), 0);
        switch(mode) {
            case PAX:
                // Caps the field at two characters; the filter also applies to setText, so typing
                // 1, 2, 3 leaves 12.
                editValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
                title.setText(MsgCloud.getMessage("EnterPax", activity.getLanguageId()));
                break;

            case NUMBER:
                // Phone number and booking id entries take up to 15 characters.
                editValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
                title.setText(MsgCloud.getMessage("EnterPhone", activity.getLanguageId()));
                break;

            case BOOKING_ID:
                editValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
                title.setText(MsgCloud.getMessage("EnterPhoneBooking", activity.getLanguageId()));
                break;
        }

        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    public HioBotAskIntegerMode getMode() {
        return mode;
    }

    public void setMode(HioBotAskIntegerMode mode) {
        this.mode = mode;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void onNumericButtonSelected(int value) {
        // Rebuilds the whole text with the digit appended; once the length limit is reached, the
        // filter cuts off the extra digit and the field keeps its earlier value.
        editValue.setText(String.format("%s%s", editValue.getText().toString(), String.valueOf(value)));
    }

    @Override
    public void onNumericDelete() {
        // Drops the last character, e.g. 123 becomes 12; an empty field is left as is.
        final String value = editValue.getText().toString();
        if (!value.isEmpty())
            editValue.setText(value.substring(0, value.length() - 1));
    }

    @Override
    public void onNumericAccept() {
        // An empty entry is not stored and triggers nothing.
        if (editValue.getText().toString().isEmpty())
            return;

        value = editValue.getText().toString();

        // mode must already be set by show or setMode, because switching on a null enum throws
        // NullPointerException.
        switch (mode) {
            case PAX:
                // A zero party size such as 0 or 00 is ignored. At most two digits reach parseInt,
                // so it cannot overflow here.
                if (Integer.parseInt(editValue.getText().toString()) > 0)
                activity.isTableAvailable(Integer.parseInt(editValue.getText().toString()));
                break;

            case NUMBER:
                if (editValue.getText().toString().isEmpty())
                    return;

                // Passes the text rather than a parsed number, so leading zeros in a phone number
                // are kept.
                activity.saveSitting(editValue.getText().toString());
                break;

            case BOOKING_ID:
                if (editValue.getText().toString().isEmpty())
                    return;

                activity.checkBooking(editValue.getText().toString());
                break;


        }
    }
}
