/*
 * Shows a loading animation. initialize stores the controller and activity and loads the loading
 * GIF into the frame's GifView, while show only makes the frame visible. initialize must run
 * first, since the animation is set up there and not in show.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.ReceptionistActivity;
import com.obvetor.hioscreen.R;

public class HioBotReceptionistLoadingFrame extends RelativeLayout {

    private GifView gifView;

    private MainController mainController;
    private ReceptionistActivity activity;

    public HioBotReceptionistLoadingFrame(Context context) {
        super(context);
    }

    public HioBotReceptionistLoadingFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotReceptionistLoadingFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    public void initialize(ReceptionistActivity activity, MainController controller) {
        this.mainController = controller;
        this.activity = activity;

        // Set the loading gif;
        gifView = this.findViewById(R.id.viewGif);
        // The resource is set once here, so every later show reuses the same animation view.
        gifView.setImageResource(R.raw.loading);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
