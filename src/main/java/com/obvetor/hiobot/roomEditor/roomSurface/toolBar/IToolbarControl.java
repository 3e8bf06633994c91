/*
 * Contract the room editor toolbar uses to draw, hit-test, slide and identify each of its
 * controls, with visibility, enabled and faded states kept per control.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.toolBar;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Control placed on the room editor toolbar.
 */
public interface IToolbarControl {

    public void draw(Canvas canvas);

    public void setVisibility(boolean visibileState);

    public boolean isVisible();

    public void setEnabled(boolean state);

    public boolean isEnabled();

    public void setFaded(boolean fadeState);

    public boolean isFaded();

    public void setBounds(int x, int y, int width, int height);

    public boolean testHit(int x, int y);

    /**
     * Moves the control horizontally by a signed pixel delta, not to an absolute position.
     */
    public void updatePositionX(int offset);

    public Rect getBounds();

    public int getId();

    public void setId(int id);

}
