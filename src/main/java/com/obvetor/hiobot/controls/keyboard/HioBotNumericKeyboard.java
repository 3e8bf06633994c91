/*
 * A keyboard view that inflates controls_hiobot_keyboard and, in init, replaces each button's view
 * id with its digit (0 to 9) or with 100 for accept and 101 for delete. Every button shares this
 * object as click listener, so onClick can tell keys apart by view id alone. A digit key reports
 * its id as the digit itself. init must run before setLanguage, because setLanguage writes to
 * deleteButton and acceptButton, which only init assigns.
 */
package com.obvetor.hiobot.controls.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.controls.buttons.OnNumericButtonSelected;
import com.obvetor.hioscreen.R;

public class HioBotNumericKeyboard extends LinearLayout implements View.OnClickListener {
    private final int NUM1 = 1;
    private final int NUM2 = 2;
    private final int NUM3 = 3;
    private final int NUM4 = 4;
    private final int NUM5 = 5;
    private final int NUM6 = 6;
    private final int NUM7 = 7;
    private final int NUM8 = 8;
    private final int NUM9 = 9;
    private final int NUM0 = 0;
    /**
     * Action ids sit outside 0 to 9, so the switch in onClick keeps them apart from digit keys.
     */
    private final int ACCEPT = 100;
    private final int DELETE = 101;

    /**
     * Stays null until init; onClick checks for null, so clicks before then are ignored.
     */
    private OnNumericButtonSelected listener;

    private Button deleteButton;
    private Button acceptButton;

    public HioBotNumericKeyboard(Context context) {
        super(context);
        inflate(getContext(), R.layout.controls_hiobot_keyboard, this);
    }

    public HioBotNumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.controls_hiobot_keyboard, this);
    }

    /**
     * Meant to run once: each lookup searches by layout id, and the setId that follows replaces
     * that id, so a second call would find none of the buttons.
     */
    public void init(OnNumericButtonSelected listener) {
        this.listener = listener;

        Button button = findViewById(R.id.num1);
        button.setId(NUM1);
        button.setOnClickListener(this);

        button = findViewById(R.id.num2);
        button.setId(NUM2);
        button.setOnClickListener(this);

        button = findViewById(R.id.num3);
        button.setId(NUM3);
        button.setOnClickListener(this);

        button = findViewById(R.id.num4);
        button.setId(NUM4);
        button.setOnClickListener(this);

        button = findViewById(R.id.num5);
        button.setId(NUM5);
        button.setOnClickListener(this);

        button = findViewById(R.id.num6);
        button.setId(NUM6);
        button.setOnClickListener(this);

        button = findViewById(R.id.num7);
        button.setId(NUM7);
        button.setOnClickListener(this);

        button = findViewById(R.id.num8);
        button.setId(NUM8);
        button.setOnClickListener(this);

        button = findViewById(R.id.num9);
        button.setId(NUM9);
        button.setOnClickListener(this);

        button = findViewById(R.id.num0);
        button.setId(NUM0);
        button.setOnClickListener(this);

        deleteButton = findViewById(R.id.delete);
        deleteButton.setId(DELETE);
        deleteButton.setOnClickListener(this);

        acceptButton = findViewById(R.id.accept);
        acceptButton.setId(ACCEPT);
        acceptButton.setOnClickListener(this);
    }

    /**
     * Only the two action labels are localized here, looked up by key in the given language; digit
     * keys keep their layout text.
     */
    public void setLanguage(int language) {
        deleteButton.setText(MsgCloud.getMessage("delete",language));
        acceptButton.setText(MsgCloud.getMessage("accept",language));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case ACCEPT:
                if (listener != null)
                    listener.onNumericAccept();
                break;
            case DELETE:
                if (listener != null)
                    listener.onNumericDelete();
                break;
            // Any other id is a digit key; pressing the key found at R.id.num7 reports 7.
            default:
                if (listener != null)
                    listener.onNumericButtonSelected(view.getId());
        }
    }
}
