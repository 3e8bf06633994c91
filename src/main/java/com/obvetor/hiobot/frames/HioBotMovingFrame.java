/*
 * Shows the robot face animation and a destination label while the frame is visible. initialize
 * must run once after the layout is inflated: it looks up the child views, keeps the controller
 * and styles the label in white bold text. show then makes the frame visible and calls
 * showDestination, which makes the icon and label visible and fills the label from the
 * controller's current destination.
 */
package com.obvetor.hiobot.frames;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.MainController;
import com.obvetor.hioscreen.R;

public class HioBotMovingFrame extends RelativeLayout {
    private MainController controller;

    TextView txtDestination;
    ImageView imgDestination;

    public HioBotMovingFrame(Context context) {
        super(context);
    }

    public HioBotMovingFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotMovingFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before show or showDestination, because it assigns the view fields and the
     * controller those methods read.
     */
    public void initialize(Activity activity, MainController controller) {
        this.controller = controller;

        final GifView gifView = this.findViewById(R.id.viewGif);
        gifView.setImageResource(R.raw.robot_face);

        // Show the destination
        imgDestination = this.findViewById(R.id.imgDestination);
        txtDestination = this.findViewById(R.id.txtDestination);

        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_semi_bold.ttf");

        // The cast needs the label's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtDestination.getLayoutParams();
        params.setMarginStart(Utils.pxToDp(15));

        txtDestination.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_PX uses the value from Utils.pxToDp as raw pixels, without further scaling
        // by the text size unit.
        txtDestination.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(25));
        txtDestination.setTypeface(face, Typeface.BOLD);
    }

    public void show() {
        setVisibility(VISIBLE);
        showDestination();
    }

    public void showDestination() {
        imgDestination.setVisibility(VISIBLE);
        txtDestination.setVisibility(VISIBLE);
        // The destination is read again on every call, so calling this after the controller's
        // destination changes refreshes the label.
        txtDestination.setText(controller.getDestination());
    }
}
