/*
 * Draws a selectable option row for a summary panel: a grey or green tab bitmap plus a caption,
 * arranged by OptionStyle as an arrow at the right, an arrow at the left, or a custom icon. The
 * selection flag picks both the bitmap and the caption colour on each draw. The constructor loads
 * the tab images and, in portrait (ScreenHelper.isHorizontal false), doubles their size and uses a
 * larger caption. setBounds must run before draw or isClicked, because both read bounds. The group
 * number is only stored and returned to callers.
 */
package com.obvetor.common.components.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class SummaryOptionItem implements ISummaryControl {
	
	public static enum OptionStyle {
		LEFT_ARROW, ARROW, ICON
	}

	/**
	 * While this is false, draw paints the tab bitmaps; if it were true, only the captions would
	 * be drawn.
	 */
	private final boolean IS_DESIGN_MODE = false;
	
	private int id;
	/**
	 * Only returned through getGroup; nothing in this class reads it.
	 */
	private int group;
	private Paint textPaint;
	private Rect bounds;
	private Bitmap bitmapEnabled;
	private Bitmap bitmapSelected;
	private boolean isVisible = true;
	private boolean isEnabled = true;
	private String caption;
	private boolean isSelected = false;
	/**
	 * ARROW is the layout used until setStyle is called.
	 */
	private OptionStyle style = OptionStyle.ARROW;
	private boolean fixed = false;

	public SummaryOptionItem(Context context, int id, String caption, int group) {
		this.id = id;
		this.caption = caption;

		this.group = group;

		this.bitmapEnabled = ImageLibrary.INSTANCE.getImage(R.drawable.graytab);
		if (!ScreenHelper.isHorizontal) {
			// In portrait the tab is rescaled to twice its library size with filtering; for
			// example, a 30x30 image becomes 60x60.
			this.bitmapEnabled = Bitmap.createScaledBitmap(this.bitmapEnabled, this.bitmapEnabled.getWidth() * 2, this.bitmapEnabled.getHeight() * 2, true);
		}
		this.bitmapSelected = ImageLibrary.INSTANCE.getImage(R.drawable.greentab);
		if (!ScreenHelper.isHorizontal) {
			this.bitmapSelected = Bitmap.createScaledBitmap(this.bitmapSelected, this.bitmapSelected.getWidth() * 2, this.bitmapSelected.getHeight() * 2, true);
		}
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setColor(Color.DKGRAY);

		if (ScreenHelper.isHorizontal) {
			this.textPaint.setTextSize(ScreenHelper.getScaled(20));
		} else {
			this.textPaint.setTextSize(ScreenHelper.getScaled(28));
		}
		// draw sets the alignment again for each style, so this initial value matters only until
		// the first draw.
		this.textPaint.setTextAlign(Align.RIGHT);
	}

	public void setStyle(OptionStyle optionStyle) {
		this.style = optionStyle;
	}

	/**
	 * The same bitmap serves both states, so selection then changes only the caption colour; in
	 * ICON style the caption is placed after this bitmap's width.
	 */
	public void setIcon(Bitmap icon) {
		this.bitmapEnabled = icon;
		this.bitmapSelected = icon;
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public int getHeight() {
		// The row is a scaled 44 high in landscape and a scaled 67 high in portrait.
		return ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 44 : 67);
	}

	public int getGroup() {
		return this.group;
	}

	@Override
	public void setBounds(int left, int top, int width, int height) {
		// The right edge is pulled in by a scaled 20, which moves the ARROW layout inward and also
		// shrinks the area that isClicked tests.
		this.bounds = new Rect(left, top, width + left - ScreenHelper.getScaled(20), height + top);
	}

	public void setIsSelected(boolean value) {
		this.isSelected = value;
	}

	public boolean isSelected() {
		return this.isSelected;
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
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	@Override
	public boolean isEnabled() {
		return this.isEnabled;
	}

	@Override
	public void draw(Canvas canvas) {
		// textPaint is shared by both states, so each branch sets its colour again before drawing
		// the caption.
		switch (this.style) {
		case ARROW:
			// The offsets here are raw pixels: the bitmap starts 40 pixels left of the right edge,
			// and the right-aligned caption ends 50 pixels from it, leaving 10 pixels before the
			// bitmap.
			int left = bounds.right - 40;
			int top = bounds.top + 10;
			if (isSelected) {
				this.textPaint.setColor(Color.DKGRAY);
				if (!IS_DESIGN_MODE) {
					canvas.drawBitmap(bitmapSelected, left, top, null);
				}
			} else {
				this.textPaint.setColor(Color.GRAY);
				if (!IS_DESIGN_MODE) {
					canvas.drawBitmap(bitmapEnabled, left, top, null);
				}
			}
			this.textPaint.setTextAlign(Align.RIGHT);
			canvas.drawText(caption, bounds.right - 50, bounds.top + 35, textPaint);
			break;
		case LEFT_ARROW:
			left = bounds.left;
			top = bounds.top;
			// Only landscape moves the bitmap down 10 pixels; the caption offsets are 50/35 in
			// landscape and 75/53 in portrait.
			if (ScreenHelper.isHorizontal) {
				top += 10;
			}
			if (isSelected) {
				this.textPaint.setColor(Color.DKGRAY);
				if (!IS_DESIGN_MODE) {
					canvas.drawBitmap(bitmapSelected, left, top, null);
				}
			} else {
				this.textPaint.setColor(Color.GRAY);
				if (!IS_DESIGN_MODE) {
					canvas.drawBitmap(bitmapEnabled, left, top, null);
				}
			}
			int textLeft = bounds.left + (ScreenHelper.isHorizontal ? 50 : 75);
			int textTop = bounds.top + (ScreenHelper.isHorizontal ? 35 : 53);
			this.textPaint.setTextAlign(Align.LEFT);
			canvas.drawText(caption, textLeft, textTop, textPaint);
			break;
		case ICON:
			left = bounds.left;
			top = bounds.top + ScreenHelper.getScaled(5);
			if (isSelected) {
				this.textPaint.setColor(Color.DKGRAY);
				if (!IS_DESIGN_MODE) {
					canvas.drawBitmap(this.bitmapSelected, left, top, null);
				}
			} else {
				this.textPaint.setColor(Color.GRAY);
				if (!IS_DESIGN_MODE) {
					canvas.drawBitmap(this.bitmapEnabled, left, top, null);
				}
			}
			// The caption starts after the icon's width plus a scaled 5 gap and uses
			// bitmapSelected, which setIcon makes the same as bitmapEnabled.
			textLeft = bounds.left + this.bitmapSelected.getWidth() + ScreenHelper.getScaled(5);
			textTop = bounds.top + ScreenHelper.getScaled(35);
			this.textPaint.setTextAlign(Align.LEFT);
			canvas.drawText(caption, textLeft, textTop, textPaint);
			break;
		}
	}

	@Override
	public boolean isClicked(int x, int y) {
		// The whole bounds rectangle counts as a hit; bounds is null until setBounds is called.
		return bounds.contains(x, y);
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
