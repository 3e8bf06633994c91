/*
 * Shows a text message that can move on by itself after a timeout, or at once when tapped. show
 * stores the action, sets the text, and clears any pending callback before scheduling the new one,
 * so only the latest message's action stays queued. initialize must run first to bind the text
 * view and make the whole frame its own click target.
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

public class HioBotReceptionistMessageFrame extends RelativeLayout implements View.OnClickListener {

    private MainController mainController;
    private ReceptionistActivity activity;

    private TextView tvInfo;
    private Runnable actionTimeout;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public HioBotReceptionistMessageFrame(Context context) {
        super(context);
    }

    public HioBotReceptionistMessageFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotReceptionistMessageFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    public void initialize(ReceptionistActivity activity, MainController controller) {
        this.mainController = controller;
        this.activity = activity;

        this.setOnClickListener(this);

        this.tvInfo = this.findViewById(R.id.info);
    }

    public void show(String message) {
        // With no action and a zero timeout, nothing is scheduled and taps do nothing.
        show(message, 0, null);
    }

    public void show(String message, int timeout, Runnable actionTimeout) {
        this.actionTimeout = actionTimeout;
        tvInfo.setText(message);
        setVisibility(VISIBLE);

        mHandler.removeCallbacksAndMessages(null);
        if (actionTimeout != null && timeout > 0) {
            // The timeout is in seconds; for example, 5 schedules the action after 5000 ms.
            mHandler.postDelayed(actionTimeout, 1000L * timeout);
        }
    }

    @Override
    public void onClick(View view) {
        if (actionTimeout != null) {
            mHandler.removeCallbacksAndMessages(null);
            // A tap cancels the pending timeout and runs the action on the next main-loop pass, so
            // the timeout and the tap do not both fire it.
            mHandler.postDelayed(actionTimeout, 0);
        }
    }
}
