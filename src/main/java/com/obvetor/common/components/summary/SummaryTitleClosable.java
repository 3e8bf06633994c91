/*
 * Draws a one-line grey title with a close icon at its right end, and reports taps that land near
 * that end. setBounds must be called before isClicked or draw, because both read the rectangle it
 * builds. That rectangle is 40 pixels narrower than the space given, and the icon is drawn
 * starting 40 pixels left of its right edge. The control is always enabled, and its height is a
 * fixed 35.
 */
package com.obvetor.common.components.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class SummaryTitleClosable implements ISummaryControl {
	private String title;
	private Rect bounds;
	private Paint titlePaint;
	private boolean isVisible = true;
	private int id;
	private boolean fixed = false;
	private Bitmap closeBitmap;

	public SummaryTitleClosable(Context ctx, int id, String title) {
		this.id = id;
		this.title = title;

		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setColor(0xFF777777);
		titlePaint.setTextSize(21);

		closeBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_closeblack);
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public boolean isEnabled() {
		// Always true; setEnabled below ignores its argument.
		return true;
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// For x 0 and width 300, the right edge becomes 260, so the icon in draw starts at x 220.
		this.bounds = new Rect(x, y, x + width - 40, y + height);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setVisibility(boolean visible) {
		this.isVisible = visible;
	}

	@Override
	public boolean isVisible() {
		return isVisible;
	}

	@Override
	public boolean isClicked(int x, int y) {
		// Only the last 100 pixels of the shortened rectangle count as a hit. With left 0 and
		// right 260, x must be above 160, and Rect.contains excludes the right edge, so x runs
		// from 161 to 259.
		return bounds.contains(x, y) && x > bounds.right - 100;
	}

	@Override
	public void draw(Canvas canvas) {
		// The baseline sits 26 pixels below the top, which keeps the text inside the fixed
		// 35-pixel height.
		canvas.drawText(title, bounds.left + 3, bounds.top + 26, titlePaint);

		Rect rect = new Rect();
		titlePaint.getTextBounds(title, 0, title.length(), rect);

		// draw close icon
		canvas.drawBitmap(closeBitmap, bounds.right - 40, bounds.top, null);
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
	public int getHeight() {
		return 35;
	}
}
