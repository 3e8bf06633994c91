/*
 * Shows the robot face with a red out-of-service warning and, three seconds after show, asks the
 * controller to reload its target point list. initialize must run first to look up the warning
 * views. show and hide share one main-thread Handler, and hide clears every pending callback, so a
 * reload queued by show does not run after the frame is hidden.
 */
package com.obvetor.hiobot.frames;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.components.GifView;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.MainController;
import com.obvetor.hioscreen.R;

public class HioBotOutServiceFrame extends RelativeLayout {
    private MainController controller;

    /**
     * Named for a destination, but initialize binds these fields to the warning icon and text.
     */
    private TextView txtDestination;
    private ImageView imgDestination;

    /**
     * Bound to the main looper, so the delayed reload runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public HioBotOutServiceFrame(Context context) {
        super(context);
    }

    public HioBotOutServiceFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotOutServiceFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize(Activity activity, MainController controller) {
        this.controller = controller;

        final GifView gifView = this.findViewById(R.id.viewGif);
        gifView.setImageResource(R.raw.robot_face);

        // Show the warning
        imgDestination = this.findViewById(R.id.imgWarning);
        txtDestination = this.findViewById(R.id.txtWarning);

        txtDestination.setTextColor(Color.RED);
        txtDestination.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(27));
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_semi_bold.ttf");
        txtDestination.setTypeface(face, Typeface.BOLD);

    }

    public void show() {
        setVisibility(VISIBLE);
        // The message is looked up by key only, with no language argument.
        txtDestination.setText(MsgCloud.getMessage("outOfService"));

        // Each call queues its own reload, so two calls to show before hide queue two reloads.
        mHandler.postDelayed(() -> controller.loadTargetPointList(), 3000);
    }

    public void hide() {
        setVisibility(GONE);
        // A null token removes all callbacks and messages of this handler, which in this class
        // only ever holds the reload.
        mHandler.removeCallbacksAndMessages(null);
    }
}
