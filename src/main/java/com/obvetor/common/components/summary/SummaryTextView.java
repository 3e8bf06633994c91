/*
 * Draws one line of grey title text as a summary control, with a text size picked for landscape or
 * portrait when it is built. It always reports itself enabled and ignores setEnabled. Only the
 * right end of its bounds responds to clicks. setBounds must run before draw or isClicked.
 */
package com.obvetor.common.components.summary;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvetor.common.screen.ScreenHelper;

public class SummaryTextView implements ISummaryControl {

	private int id; 
	private String title;
	private Paint titlePaint;
	private Rect bounds;
	private boolean isVisible = true;
	private boolean fixed = false;
	
	public SummaryTextView(int id, String title) {
		this.id = id;
		this.title = title;
		this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.titlePaint.setColor(0xFF777777);
		this.titlePaint.setTextSize(ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 19 : 24));
	}

	public void setTextSize(int value){
		// The value is applied as given, unlike the constructor, which passes its size through
		// ScreenHelper.getScaled.
		this.titlePaint.setTextSize(value);
	}
	
	@Override
	public boolean isClicked(int x, int y) {
		// Only the rightmost 100 pixels respond; for example, with bounds.right at 500, a hit
		// needs x above 400.
		return (bounds.contains(x, y) && x > (bounds.right - 100)) ? true : false;
	}

	@Override
	public boolean isEnabled() {
		return true;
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
		return ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 35 : 40);
	}
	

	@Override
	public void setEnabled(boolean isEnabled) {
	}

	@Override
	public void setBounds(int left, int top, int width, int height) {
		// The right edge is pulled in by a scaled 40 in landscape or 45 in portrait.
		this.bounds = new Rect(left, top, (width + left - ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 40 : 45)), (height + top));
	}
	
	/**
	 * Permite cambiar el titulo del control
	 * @param value Nuevo valor (titulo) del control
	 */
	public void setTitle(String value){
		title = value;
	}

	@Override
	public void draw(Canvas canvas) {
		// The baseline sits 26 raw pixels below the top and 3 pixels in from the left, without
		// scaling.
		canvas.drawText(this.title, bounds.left +3, bounds.top +26, this.titlePaint);
		
		Rect bounds = new Rect();
		titlePaint.getTextBounds(title, 0, title.length(), bounds);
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
