package com.obvetor.common.activity.keyboardInput;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.config.RelativeLayoutForm;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.popups.FormShape;

public class KeyboardInputFrame extends RelativeLayoutForm implements View.OnKeyListener {
    private final int BACKGROUND_SHAPE = 5;
    private final int CAPTION = 10;
    private final int TEXTBOX = 11;
    public final static int CHECKBOX = 12;
    public final int SUBTEXT = 13;

    private final int BACKGROUND_WIDTH = 800;
    private final int BACKGROUND_HEIGHT = 250;

    private KeyboardInputActivity activity;
    private FormShape backgroundShape;
    private EditText editText;
    private int extraHeight = 0;
    private boolean isNumeric;
    private boolean isMemoMode;

    public KeyboardInputFrame(final Context context, AttributeSet attrs) {
        super(context, attrs);

        int y = 0;

        backgroundShape = addShape(BACKGROUND_SHAPE, 20, 80, BACKGROUND_WIDTH, y + BACKGROUND_HEIGHT,
                ImageLibrary.INSTANCE.getNinePatch(R.drawable.popupbottom));

        TextView label;
        int textSize = 20;
        // extra font size in portrait orientation
        int x = ScreenHelper.isHorizontal ? 0 : 10;

        int captionY = (ScreenHelper.isHorizontal ? 125 : 115) + 10;
        label = addLabel(CAPTION, 60, captionY, "", BACKGROUND_WIDTH - 100,
                FontType.SEGOE_CONDENSED, x + 13 + 10, Color.WHITE, 3);

        int textBoxY = 160;
        editText = addTextBox(TEXTBOX, 55, textBoxY + 10, BACKGROUND_WIDTH - 80, false);
        editText.setHeight(ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 60 : 80));
        editText.setTextColor(Color.BLACK);
        editText.setBackgroundColor(Color.LTGRAY);
        editText.setFreezesText(true);
        if (ScreenHelper.getScale() == 1.0)
            textSize += 10;
        else
            textSize += 1;
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenHelper.getScaled(x + textSize));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        editText.setOnKeyListener(this);
        // Hides the soft keyboard when the text box loses focus
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        int subTextY = captionY + (ScreenHelper.isHorizontal ? 100 : 135);
        label = addLabel(SUBTEXT, 60, subTextY, "", BACKGROUND_WIDTH - 170,
                FontType.SEGOE_CONDENSED, x + 9 + 10, Color.WHITE, 3);
        if (!ScreenHelper.isHorizontal)
            label.setHeight(ScreenHelper.getScaled(75 - 10));
    }

    public void setActivity(KeyboardInputActivity activity) {
        this.activity = activity;

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        editText.requestFocus();
    }

    /**
     * Set the width for the Background Shape and the TextBox control
     *
     * @param newWidth
     */
    public void setFrameWidth(int newWidth) {
        FormShape backgroundShape = (FormShape) getViewById(BACKGROUND_SHAPE);
        backgroundShape.setBounds(new Rect(0, 0, ScreenHelper.getScaled(newWidth),
                ScreenHelper.getScaled(extraHeight + BACKGROUND_HEIGHT)));
        editText.setWidth(ScreenHelper.getScaled(newWidth - 80));
        this.requestLayout();
    }


    public EditText getEditText() {
        return editText;
    }

    public void deselectText() {
        editText.setSelection(editText.getText().length());
    }

    @SuppressLint("NewApi")
    public void setMemoInput() {
        backgroundShape.setHeight(ScreenHelper.getScaled(350));
        editText.setSingleLine(false);
        editText.setLines(4);
        editText.setGravity(Gravity.TOP);
        extraHeight = ScreenHelper.isHorizontal ? 0 : 100;
        isMemoMode = true;
    }

    public void setNumeric(boolean isNumeric) {
        this.isNumeric = isNumeric;
        if (isNumeric)
            editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER |
                    EditorInfo.TYPE_NUMBER_FLAG_DECIMAL |
                    EditorInfo.TYPE_NUMBER_FLAG_SIGNED);
    }

    public void setPasswordMode(boolean passwordMode) {
        if (isNumeric && passwordMode)
            editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER |
                    EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD |
                    EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        else if (passwordMode)
            editText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD |
                    EditorInfo.TYPE_CLASS_TEXT);
    }

    public void setMaxLength(int maxLength) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(FilterArray);
    }

    public void setCaption(String value) {
        setLabelValue(CAPTION, value);
    }

    public void setSubText(String value) {
        setLabelValue(SUBTEXT, value);
        if (value.trim().length() > 0)
            extraHeight = ScreenHelper.isHorizontal ? 0 : 65;
    }

    public void addCheckBox(String text) {
        addCheckBox(CHECKBOX, 60, 245, text, 420).setBlackBackground(true);
    }

    public void setDefaultValue(String value) {
        if (value != null) {
            editText.setText(value);
            if (isNumeric)
                editText.selectAll();
            else
                editText.setSelection(value.length());
        }
    }

    public String getTextValue() {
        String returnText = editText.getText().toString().replaceAll("[^\\u0000-\\uFFFF]", "\uFFFD");  // replaces characters outside the BMP
        return returnText;
    }

    public boolean getCheckBoxValue() {
        return getCheckBoxValue(CHECKBOX);
    }

    @Override
    protected void textBoxValueChanged(int id, boolean clear, String value) {
        if (id == TEXTBOX)
            activity.close(Activity.RESULT_OK);
    }

    /**
     * Closes with OK when Enter is pressed, unless in memo mode
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!isMemoMode) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                activity.close(Activity.RESULT_OK);
                return true;
            }
        }

        return false;
    }

    public void setTextBoxValue(String newTextValue) {
        setTextBoxValue(TEXTBOX, newTextValue);


    }
}
