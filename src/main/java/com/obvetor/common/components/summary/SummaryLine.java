/*
 * Draws a thin dashed grey horizontal separator as a summary control that cannot be clicked.
 * setBounds stores the area and must be called before draw. getHeight reserves the top margin, one
 * pixel for the line and the bottom margin. draw strokes the line across the full width at
 * bounds.top plus topMargin.
 */
package com.obvetor.common.components.summary;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

public class SummaryLine implements ISummaryControl {

	private int id;
	private Paint linePaint;
	private Rect bounds;
	private int topMargin = 0;
	private int bottomMargin = 0;
	private boolean isVisible = true;
	private boolean fixed = false;

	public SummaryLine(int id, int topMargin, int bottomMargin) {
		this.id = id;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;

		this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.linePaint.setColor(0xFF666666);
		this.linePaint.setStyle(Paint.Style.STROKE);
		// The array {2, 2} gives 2-pixel dashes separated by 2-pixel gaps, starting at phase 0.
		this.linePaint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));
	}

	@Override
	public boolean isClicked(int x, int y) {
		return false;
	}

	@Override
	public void setVisibility(boolean value) {
		this.isVisible = value;
	}
	
	@Override
	public boolean isVisible() {
		 return this.isVisible;
	}

	@Override
	public int getId() {
		return this.id;
	}
	
	@Override
	public int getHeight() {
		// For example, margins of 4 and 6 give a height of 11, and the line is drawn 4 pixels
		// below the top.
		return this.topMargin + 1 + this.bottomMargin;
	}
	
	@Override
	public void setBounds(int left, int top, int width, int height) {
		// Turns width and height into Rect's right and bottom edges: left 10, top 20, width 100
		// and height 11 give right 110 and bottom 31.
		this.bounds = new Rect(left , top, width + left, height + top);
	}

	@Override
	public void setEnabled(boolean isEnabled) {
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawLine(bounds.left, bounds.top + topMargin, bounds.right, bounds.top + topMargin, this.linePaint);
	}

	@Override
	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	@Override
	public boolean isFixed() {
		return this.fixed;
	}
}
