/*
 * Ends the booking flow: show makes the frame visible and, 15 seconds later on the main thread,
 * sets the controller to state 105. initialize only stores the controller and activity, and it
 * must run before show because the delayed task reads the controller.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.ReceptionistActivity;

public class HioBotReceptionistFinishBookingFrame extends RelativeLayout {

    private MainController mainController;
    private ReceptionistActivity activity;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public HioBotReceptionistFinishBookingFrame(Context context) {
        super(context);
    }

    public HioBotReceptionistFinishBookingFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotReceptionistFinishBookingFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    public void initialize(ReceptionistActivity activity, MainController controller) {
        this.mainController = controller;
        this.activity = activity;
    }

    public void show() {
        setVisibility(VISIBLE);

        // Each call to show queues its own task, so showing twice leads to two state changes.
        mHandler.postDelayed(() -> {
            mainController.setState(105);
        }, 15000);
    }
}
