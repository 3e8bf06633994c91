package com.obvetor.hiobot.keyboardInput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.config.RelativeLayoutForm;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.popups.FormShape;

public class HioBotKeyboardInputFrame extends RelativeLayoutForm implements View.OnKeyListener {
    private final int BACKGROUND_SHAPE = 5;
    private final int CAPTION = 10;
    private final int TEXTBOX = 11;

    public final static int CHECKBOX = 12;

    private final int BACKGROUND_WIDTH = 800;
    private final int BACKGROUND_HEIGHT = 250;

    private boolean isMemoMode;
    private int extraHeight;

    private HioBotKeyboardInputActivity activity;

    private EditText editText;
    private FormShape backgroundShape;
    private boolean isNumeric;

    public HioBotKeyboardInputFrame(Context context, AttributeSet attrs) {
        super(context, attrs);

        extraHeight = 0;

        backgroundShape = addShape(BACKGROUND_SHAPE, 20, 80, BACKGROUND_WIDTH, BACKGROUND_HEIGHT + extraHeight, ImageLibrary.INSTANCE.getNinePatch(R.drawable.popupbottom));

        int translationY = 0;
        if (!ScreenHelper.isHorizontal)
            translationY = 10;

        String captionText = "";
        int verticalMargin = ScreenHelper.isHorizontal ? 135 : 125;
        addLabel(CAPTION, 60, verticalMargin, captionText, 700, FontType.SEGOE_CONDENSED,
                23 + translationY, Color.WHITE, 3);

        editText = addTextBox(TEXTBOX, 55, 170, 720, false);
        editText.setHeight(ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 60 : 70));
        editText.setTextColor(Color.BLACK);
        editText.setBackgroundColor(Color.LTGRAY);
        editText.setFreezesText(true);

        if (ScreenHelper.getScale() == 1) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenHelper.getScaled(30 + translationY));
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenHelper.getScaled(21 + translationY));

        }
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnKeyListener(this);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    public void setActivity(HioBotKeyboardInputActivity activity) {
        this.activity = activity;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        editText.requestFocus();
    }

    public void setFrameWidth(int width) {
        FormShape formShape = ((FormShape)getViewById(BACKGROUND_SHAPE));
        formShape.setBounds(new Rect(0, 0, ScreenHelper.getScaled(width), ScreenHelper.getScaled(BACKGROUND_HEIGHT + extraHeight)));
        editText.setWidth(ScreenHelper.getScaled(width - 80));
        requestLayout();
    }

    public EditText getEditText() {
        return editText;
    }

    public void deselectText() {
        editText.setSelection(editText.getText().length());
    }

    @Override
    protected void textBoxValueChanged(int id, boolean changedByProgram, String value) {
    }

    public void setMemoInput() {
        backgroundShape.setHeight(ScreenHelper.getScaled(BACKGROUND_HEIGHT + 100));
        editText.setSingleLine(false);
        editText.setLines(4);
        editText.setGravity(Gravity.TOP);
        extraHeight = ScreenHelper.isHorizontal ? 0 : 100;
        isMemoMode = true;
    }

    public void setNumeric(boolean isNumeric) {
        this.isNumeric = isNumeric;
        if (isNumeric)
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    public void setPasswordMode(boolean passwordMode) {
        if (isNumeric && passwordMode)
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        else if(passwordMode)
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setMaxLength(int maxLength) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(FilterArray);
    }

    public void setCaption(String caption) {
        setLabelValue(CAPTION, caption);
    }

    public void setDefaultValue(String defaultValue) {
        if (defaultValue != null) {
            editText.setText(defaultValue);
            if (isNumeric)
                editText.selectAll();
            else
                editText.setSelection(defaultValue.length());
        }
    }

    public String getTextValue() {
        return editText.getText().toString().replaceAll("[^\\u0000-\\uFFFF]", "\uFFFD");
    }

    @Override
    public boolean onKey(View v, int i, KeyEvent keyEvent) {
        // swallow Enter in single-line mode
        return !isMemoMode && keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER;
    }

    public void setTextBoxValue(String text) {
        setTextBoxValue(TEXTBOX, text);
    }
}
