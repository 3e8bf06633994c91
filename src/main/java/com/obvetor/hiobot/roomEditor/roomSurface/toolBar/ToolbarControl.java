/*
 * Base for toolbar controls that stores the id, the visibility, enabled and faded flags and an
 * absolute bounds rectangle, leaving only drawing to subclasses. setBounds must run before
 * updatePositionX, testHit or any use of getBounds, since bounds stays null until then.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.toolBar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class ToolbarControl implements IToolbarControl {

    private int id;
    private boolean isVisible = true;
    private boolean isEnabled = true;
    private boolean isFaded = false;
    private Rect bounds;
    /**
     * Alpha 80 of 255, used by subclasses to dim bitmaps while faded.
     */
    protected Paint fadedPaint;

    public ToolbarControl() {
        fadedPaint = new Paint();
        fadedPaint.setAlpha(80);
    }

    @Override
    public abstract void draw(Canvas canvas);

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setFaded(boolean fadeState) {
        isFaded = fadeState;
    }

    @Override
    public boolean isFaded() {
        return isFaded;
    }

    @Override
    public void setVisibility(boolean visibileState) {
        isVisible = visibileState;
    }

    public void setEnabled(boolean state) {
        isEnabled = state;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Width and height become the right and bottom edges: (10, 20, 180, 140) gives Rect(10,
        // 20, 190, 160).
        bounds = new Rect(x, y, x + width, y + height);
    }

    public void updatePositionX(int offset) {
        bounds.set(bounds.left + offset, bounds.top, bounds.right + offset, bounds.bottom);
    }

    @Override
    public Rect getBounds() {
        // Returns the live Rect, so changing it moves the control.
        return bounds;
    }

    @Override
    public boolean testHit(int x, int y) {
        // Rect.contains includes the left and top edges and excludes the right and bottom ones.
        return bounds.contains(x, y);
    }
}
