package com.obvetor.common.components.summary;

import android.graphics.Rect;

/**
 * Common state of the summary controls: id, bounds, visibility and enabled state. Subclasses draw
 * themselves, give their height and tell whether a point hits them.
 */
public abstract class SummaryControl implements ISummaryControl {

	protected int id;
	/**
	 * null until setBounds runs; isClicked implementations test it before use.
	 */
	protected Rect bounds;
	protected boolean isVisible = true;
	protected boolean isEnabled = true;

	@Override
	public int getId() {
		return id;
	}

	/**
	 * Keeps the area as left, top, left + width, top + height.
	 */
	@Override
	public void setBounds(int left, int top, int width, int height) {
		this.bounds = new Rect(left, top, left + width, top + height);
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
		this.isEnabled = isEnabled;
	}

	@Override
	public boolean isEnabled() {
		return isEnabled;
	}
}
