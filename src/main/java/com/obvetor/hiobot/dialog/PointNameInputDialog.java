/*
 * Shows a name-entry dialog whose on-screen keypad has ten digit keys, a clear key and an accept
 * key in a grid, plus a back key that removes the last character. Digit keys append to the text
 * field up to six characters. Accept passes the current text to the listener set through
 * setOnClickListener, and dismiss empties the field so the next showing starts blank.
 */
package com.obvetor.hiobot.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hioscreen.R;

import java.util.Arrays;
import java.util.List;

public class PointNameInputDialog extends BaseDialog {

    /**
     * Set by setOnClickListener; while null, the accept key does nothing.
     */
    private OnClickListener onClickListener;
    private EditText etPointName;

    public PointNameInputDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_point_name_input_dialog, null);
        GridLayout glNumber = view.findViewById(R.id.gl_number);
        ImageButton tvBack = view.findViewById(R.id.tv_back);
        etPointName = view.findViewById(R.id.et_point_name);
        etPointName.setHint(MsgCloud.getMessage("mapTextInputPointName"));
        // Removes one character and moves the cursor to the end; on an empty field it only resets
        // the cursor.
        tvBack.setOnClickListener(v -> {
            String name = etPointName.getText().toString();
            if (name.length() >= 1)
                etPointName.setText(name.substring(0, name.length() - 1));
            etPointName.setSelection(etPointName.getText().length());
        });

        List<String> textList = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                MsgCloud.getMessage("delete"), MsgCloud.getMessage("accept"));
        for (int i = 0; i < textList.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(textList.get(i));
            tv.setBackgroundColor(Color.parseColor("#000000"));
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(26);
            // Indexes follow textList: 10 holds the localized delete label and clears the whole
            // field, while 11 holds accept.
            if (i == 10) {      //delete
                tv.setOnClickListener(v -> {
                    etPointName.setText("");
                });
            } else if (i == 11) {   //OK
                tv.setOnClickListener(v -> {
                    if (onClickListener != null) onClickListener.onClick(PointNameInputDialog.this, etPointName.getText().toString());
                });
            } else {
                tv.setOnClickListener(v -> {
                    String old = etPointName.getText().toString();
                    // Caps the name at six characters, so once 123456 is entered further digits
                    // are ignored.
                    if (old.length() < 6) {
                        String newText = old + tv.getText().toString();
                        etPointName.setText(newText);
                        etPointName.setSelection(newText.length());
                    }

                });
            }
            // Each key is 160 by 80 pixels with a 10 pixel margin on every side.
            GridLayout.MarginLayoutParams mlp = new GridLayout.MarginLayoutParams(160, 80);
            mlp.leftMargin = 10;
            mlp.rightMargin = 10;
            mlp.topMargin = 10;
            mlp.bottomMargin = 10;
            tv.setLayoutParams(new GridLayout.LayoutParams(mlp));
            glNumber.addView(tv);
        }
        setContentView(view);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The field is emptied after closing, so a reused dialog does not show the previous name.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        etPointName.setText("");
    }

    public interface OnClickListener {
        void onClick(Dialog dialog, String input);
    }

}
