/*
 * Asks when a booking should be made and offers a now button and a later button. The button texts
 * and title are looked up in the activity's language each time show runs. initialize must run
 * first: it stores the controller and activity and attaches this frame as the click listener of
 * both buttons. onClick then either sets the controller to state 21 or asks the activity to show a
 * QR code.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.ReceptionistActivity;
import com.obvetor.hioscreen.R;

public class HioBotReceptionistAskCreateBookingFrame extends RelativeLayout implements View.OnClickListener {

    private MainController mainController;
    private ReceptionistActivity activity;

    public HioBotReceptionistAskCreateBookingFrame(Context context) {
        super(context);
    }

    public HioBotReceptionistAskCreateBookingFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotReceptionistAskCreateBookingFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    public void initialize(ReceptionistActivity activity, MainController controller) {
        this.mainController = controller;
        this.activity = activity;

        // The buttons are RelativeLayout containers, so a tap anywhere inside one reaches onClick
        // with the container's id.
        RelativeLayout buttonNow = findViewById(R.id.button_now);
        RelativeLayout buttonLater = findViewById(R.id.button_later);

        buttonNow.setOnClickListener(this);
        buttonLater.setOnClickListener(this);
    }

    public void show() {
        TextView title = findViewById(androidx.media.R.id.title);
        title.setText(MsgCloud.getMessage("WhenBooking", activity.getLanguageId()));

        TextView textButtonNow = findViewById(R.id.text_now);
        textButtonNow.setText(MsgCloud.getMessage("now", activity.getLanguageId()));

        TextView textButtonLater = findViewById(R.id.text_later);
        textButtonLater.setText(MsgCloud.getMessage("later", activity.getLanguageId()));

        setVisibility(VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two buttons match no case and are ignored.
        switch (v.getId()){
            case R.id.button_now:
                mainController.setState(21);
                break;

            case R.id.button_later:
                activity.showQR();
                break;

        }
    }
}
