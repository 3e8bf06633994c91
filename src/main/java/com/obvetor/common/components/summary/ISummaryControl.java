package com.obvetor.common.components.summary;

import android.graphics.Canvas;

/**
 * A control draws itself on a shared Canvas, and isClicked tests a point against the control's own
 * area.
 */
public interface ISummaryControl {

    int getId();
    int getHeight();                            //control height for all summary cotrols
    void setBounds(int left, int top, int width, int height);	//location to draw on screen

    void setVisibility(boolean isVisible);
    boolean isVisible();

    void setEnabled(boolean isEnabled);
    boolean isEnabled();

    void setFixed(boolean fixed);               //fixed controls do not scroll
    boolean isFixed();

    void draw(Canvas canvas);
    boolean isClicked(int x, int y);
}
