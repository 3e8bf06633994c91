/*
 * A yes/no confirmation screen reused for three questions, chosen by the HioBotConfirmYesNo mode
 * given to show. show stores the mode, sets the question and both button labels in the activity's
 * language, and makes the frame visible. onClick maps the pressed button and the stored mode to a
 * controller state. initialize must run first to bind both buttons and attach this frame as their
 * click listener.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.ReceptionistActivity;
import com.obvetor.hiobot.enums.HioBotConfirmYesNo;
import com.obvetor.hioscreen.R;

public class HioBotReceptionistBookingYesNo extends RelativeLayout implements View.OnClickListener {

    private MainController mainController;
    private ReceptionistActivity activity;

    private Button yesButton;
    private Button noButton;

    /**
     * Set in show and read in onClick; a click before any show switches on null and throws
     * NullPointerException.
     */
    private HioBotConfirmYesNo confirmMode;

    public HioBotReceptionistBookingYesNo(Context context) {
        super(context);
    }

    public HioBotReceptionistBookingYesNo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotReceptionistBookingYesNo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    public void initialize(ReceptionistActivity activity, MainController controller) {
        this.mainController = controller;
        this.activity = activity;

        yesButton = this.findViewById(R.id.button_yes);
        noButton = this.findViewById(R.id.button_no);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    public void show(HioBotConfirmYesNo mode) {
        this.confirmMode = mode;

        TextView title = findViewById(androidx.media.R.id.title);
        switch(mode){
            case BOOKING:
                title.setText(MsgCloud.getMessage("AskBooking", activity.getLanguageId()));
                break;
            case SITTING:
                // SITTING puts two messages on separate lines: first that no table is available,
                // then the sitting confirmation.
                title.setText(String.format("%s\n%s", MsgCloud.getMessage("noTableAvailable", activity.getLanguageId()), MsgCloud.getMessage("confirmSitting", activity.getLanguageId())));
                break;
            case RETRY_BOOKING:
                title.setText(MsgCloud.getMessage("RetryPhone", activity.getLanguageId()));
                break;
        }


        yesButton.setText(MsgCloud.getMessage("yes", activity.getLanguageId()));
        noButton.setText(MsgCloud.getMessage("no", activity.getLanguageId()));
        setVisibility(VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_yes:
                // On yes, BOOKING and RETRY_BOOKING both lead to state 19, and SITTING leads to
                // state 23.
                switch (confirmMode){
                    case BOOKING:
                        mainController.setState(19);
                        break;

                    case SITTING:
                        mainController.setState(23);
                        break;
                    case RETRY_BOOKING:
                        mainController.setState(19);
                        break;
                }
                break;

            case R.id.button_no:
                // On no, BOOKING leads to state 20, while SITTING and RETRY_BOOKING share state
                // 104.
                switch (confirmMode){
                    case BOOKING:
                    mainController.setState(20);
                    break;

                    case SITTING:
                    case RETRY_BOOKING:
                    mainController.setState(104);
                }

                break;
        }
    }
}
