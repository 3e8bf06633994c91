/*
 * Empty ISummaryControl that only reserves vertical space in a summary layout: it draws nothing,
 * ignores bounds and enable requests, reports itself always enabled, and never counts as clicked.
 */
package com.obvetor.common.components.summary;

import android.graphics.Canvas;

public class SummaryBlankSpace implements ISummaryControl{

    int height = 0;
    boolean isVisible = true;
    boolean fixed = false;


    /**
     * The height is returned unchanged by getHeight, with no screen scaling applied.
     */
    public SummaryBlankSpace(int height) {
        this.height = height;
    }

    @Override
    public int getId() {
        // All spacers share the id -1, so they cannot be told apart by id.
        return -1;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setBounds(int left, int top, int width, int height) {

    }

    @Override
    public void setVisibility(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setEnabled(boolean isEnabled) {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    @Override
    public boolean isFixed() {
        return fixed;
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public boolean isClicked(int x, int y) {
        return false;
    }
}
