/*
 * Shows a waiting screen with an animated robot face. initialize sets the animation and also calls
 * hideMenu(true) on the activity, so attaching this frame changes the activity's menu state. show
 * only makes the frame visible and does not depend on initialize having run.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.HioBotActivity;
import com.obvetor.hioscreen.R;

public class HioBotWaitingFrame extends RelativeLayout {

    public HioBotWaitingFrame(Context context) {
        super(context);
    }

    public HioBotWaitingFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotWaitingFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initialize(HioBotActivity activity)
    {
        activity.hideMenu(true);

        GifView gifFace = (GifView)findViewById(R.id.viewGif);
        gifFace.setImageResource(R.raw.robot_face);
    }


    public void show()
    {
        setVisibility(VISIBLE);
    }
}
