/*
 * Shows a text message whose stored action runs either after a timeout in seconds or as soon as
 * the frame is tapped. Each show replaces the action, sets the text and clears the handler's queue
 * before scheduling, so an earlier message's action cannot fire later. initialize must run first
 * so the info text view is bound and taps on the frame reach onClick.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media.R;

import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.ReceptionistActivity;

public class HioBotReceptionistMessageOkFrame extends RelativeLayout implements View.OnClickListener {

    private MainController mainController;
    private ReceptionistActivity activity;

    private TextView tvInfo;
    private Runnable actionTimeout;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public HioBotReceptionistMessageOkFrame(Context context) {
        super(context);
    }

    public HioBotReceptionistMessageOkFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotReceptionistMessageOkFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    public void initialize(ReceptionistActivity activity, MainController controller) {
        this.mainController = controller;
        this.activity = activity;

        setOnClickListener(this);

        tvInfo = this.findViewById(R.id.info);
    }

    public void show(String message) {
        // Passes a null action and a zero timeout, so nothing is queued and onClick ignores taps.
        show(message, 0, null);
    }

    public void show(String message, int timeout, Runnable actionTimeout) {
        this.actionTimeout = actionTimeout;
        tvInfo.setText(message);
        setVisibility(VISIBLE);

        mHandler.removeCallbacksAndMessages(null);
        if (actionTimeout != null && timeout > 0) {
            // Multiplies by 1000L so the delay is computed in milliseconds as a long; for example,
            // 3 gives 3000 ms.
            mHandler.postDelayed(actionTimeout, 1000L * timeout);
        }
    }

    @Override
    public void onClick(View view) {
        if (actionTimeout != null) {
            mHandler.removeCallbacksAndMessages(null);
            // Clearing the queue first drops the timed copy, so a tap runs the action once, on the
            // next main-loop pass.
            mHandler.postDelayed(actionTimeout, 0);
        }
    }
}
