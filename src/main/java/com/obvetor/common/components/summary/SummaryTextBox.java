/*
 * Holds a text value for summary panels and draws it as a labelled box. The value is edited
 * through calls such as addChar, deleteLastChar, setDecimalPoint and setNegative. Each draw paints
 * a caption, then a rounded box that is filled and outlined, with an optional delete or zoom
 * button at its right end. Three things decide the box rectangle, the button position and the text
 * baseline: whether the caption sits above or to the left, whether a caption exists, and the
 * bitmap type. setBounds must precede draw, and isButtonClicked also clears the value when the
 * delete button is hit.
 */
package com.obvetor.common.components.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class SummaryTextBox implements ISummaryControl {
	
	public static enum BitmapType{
		none, delete, zoom
	}
	
	public static enum CaptionPosition{
		over, left
	}
	
	/**
	 * Starts true and changes only in setOrientationMode. getHeight's fallback, drawCaption and
	 * the left layout read it, while the other branches read ScreenHelper.isHorizontal directly.
	 */
	private boolean isHorizontalMode = true;

	private int id;
	private String caption;
	private String value = "";
	private Rect bounds;
	private Paint captionPaint;
	private Paint textPaint;
	private ShapeDrawable drawableRect;
	private boolean isVisible = true;
	private boolean isEnabled = true;
	/**
	 * Set by setCombo or by setBitmapType(zoom) and read only through isCombo(); drawing does not
	 * use it.
	 */
	private boolean isCombo = false;
	private boolean fixed = false;
	private boolean isSelected;
	private Bitmap deleteBitmap;
	private Bitmap zoomBitmap;
	private CaptionPosition captionPosition;
	private BitmapType bitmapType;
	
	private boolean isRightAligned;

	public SummaryTextBox(Context context, int id, String caption, boolean isRightAligned) {
		this.id = id;
		this.caption = caption;

		// Eight values give x/y radius pairs for the four corners, each 2 pixels.
		float[] roundPx = new float[] { 2, 2, 2, 2, 2, 2, 2, 2 };
		RoundRectShape mDrawableRectShape = new RoundRectShape(roundPx, null, null);
		drawableRect = new ShapeDrawable(mDrawableRectShape);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Adds subpixel text positioning to the anti-alias flag set above, keeping both.
		textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		textPaint.setTextSize(ScreenHelper.getScaled(20));

		captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		captionPaint.setTypeface(CustomTypeFace.getSegoeCondensedTypeface());
		captionPaint.setFlags(captionPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		captionPaint.setTextSize(ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 21 : 29));
		captionPaint.setTextAlign(Align.LEFT);
		captionPaint.setColor(Color.GRAY);

		deleteBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_delete2);
		if (!ScreenHelper.isHorizontal) {
			// In portrait the icons are doubled in size, matching the doubled fonts chosen for
			// portrait.
			deleteBitmap = Bitmap.createScaledBitmap(deleteBitmap, deleteBitmap.getWidth() * 2, deleteBitmap.getHeight() * 2, true);
		}
		
		zoomBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_zoom);
		if (!ScreenHelper.isHorizontal) {
			zoomBitmap = Bitmap.createScaledBitmap(zoomBitmap, zoomBitmap.getWidth() * 2, zoomBitmap.getHeight() * 2, true);
		}

		this.isRightAligned = isRightAligned;
		// New boxes put the caption above and show the delete button until changed.
		this.captionPosition = CaptionPosition.over;
		this.bitmapType = BitmapType.delete;
	}

	/**
	 * These are portrait-only adjustments. The bitmaps are rescaled from their library images, so
	 * in portrait they end up at twice their base size.
	 */
	public void setOrientationMode() {
		this.isHorizontalMode = ScreenHelper.isHorizontal;
		if (!this.isHorizontalMode) {
			textPaint.setTextSize(ScreenHelper.getScaled(30));
			captionPaint.setTextSize(ScreenHelper.getScaled(31));
			// Each icon is reloaded from the library before it is doubled, so repeated calls keep
			// icons at twice the base size instead of compounding; in landscape the method leaves
			// the fonts and icons as they are.
			deleteBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_delete2);
			deleteBitmap = Bitmap.createScaledBitmap(deleteBitmap, deleteBitmap.getWidth() * 2, deleteBitmap.getHeight() * 2, true);
			zoomBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_zoom);
			zoomBitmap = Bitmap.createScaledBitmap(zoomBitmap, zoomBitmap.getWidth() * 2, zoomBitmap.getHeight() * 2, true);
		}
	}

	/**
	 * Both sizes pass through ScreenHelper.getScaled; a later setOrientationMode call in portrait
	 * overrides them.
	 */
	public void setTextSize(int captionSize, int valueSize) {
		captionPaint.setTextSize(ScreenHelper.getScaled(captionSize));
		textPaint.setTextSize(ScreenHelper.getScaled(valueSize));
	}
	

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public int getHeight() {
		// The taller height applies only when the caption sits above and is non-empty, for example
		// a scaled 78 in landscape; otherwise the box is a scaled 50 or 70 high.
		if (captionPosition == CaptionPosition.over && caption != null && !caption.isEmpty()) {
			return ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 78 : 125);
		} else {
			return ScreenHelper.getScaled(isHorizontalMode ? 50 : 70);
		}
	}

	@Override
	public void setBounds(int left, int top, int width, int height) {
		// The right edge is pulled in by a scaled 25, and the box, button and text below are all
		// placed from this narrower right edge.
		this.bounds = new Rect(left, top, width + left - ScreenHelper.getScaled(25), height + top);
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
	
	public void setCaptionPosition(CaptionPosition value) {
		this.captionPosition = value;
	}
	
	public void setCaption(String caption)
	{
		this.caption = caption;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
	
	public void setBitmapType(BitmapType bitmapType) {
		this.bitmapType = bitmapType;
		if (bitmapType == BitmapType.zoom) {
			this.isCombo = true;
		}
	}
	
	public void setCombo(boolean value){
		isCombo = value;		
	}
	
	public boolean isCombo(){
		return isCombo;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setIsRightAligned(boolean value) {
		this.isRightAligned = value;
	}

	public void clear() {
		value = "";
	}
	
	public void deleteLastChar() {
		// On an empty value this does nothing.
		if (this.value.length() > 0) {
			this.value = this.value.substring(0, this.value.length() - 1);
		}
	}
	
	public void setDecimalPoint() {
		// Examples: "" becomes "0.", "12" becomes "12.", and "1.5" stays unchanged.
		if (this.value.length() == 0) {
			this.value = "0.";
		} else if (!this.value.contains(".")) {
			this.value += ".";
		}
	}
	
	public void setNegative() {
		// Toggles the sign: "5" becomes "-5", and "-5" becomes "5" by dropping the first
		// character.
		if (!this.value.contains("-")) {
			this.value = "-" + this.value;
		} else {
			this.value = this.value.substring(1,this.value.length());
		}
	}
	
	public void addChar(String chr) {
		// Appends chr exactly as given.
		this.value += chr;
	}
	
	public void setIsSelected(boolean value) {
		isSelected = value;
	}
	
	@Override
	public boolean isClicked(int x, int y) {
		// Returns false before setBounds has run, because bounds is still null.
		return (bounds != null && bounds.contains(x, y)) ? true : false;
	}
	
	public boolean isButtonClicked(int x, int y) {
		// The rightmost 50 raw pixels of bounds count as the button area; for the zoom type the
		// value is left untouched, and the caller only learns the button was hit.
		boolean clicked = ((isClicked(x, y) && x > (bounds.right - 50)) ? true : false);

		boolean clear = (clicked && bitmapType == BitmapType.delete);
		if (clear) {
			clear();
		}
		return clicked;
	}

	@Override
	public void draw(Canvas canvas) {
		// The caption is painted before the box, button and value.
		drawCaption(canvas);
		drawBox(canvas);
	}

	void drawCaption(Canvas canvas) {
		// A caption made only of whitespace draws nothing; caption must be non-null here.
		if (caption.trim().length() == 0) {
			return;
		}
		if (isEnabled) {
			captionPaint.setColor(Color.GRAY);
		} else {
			captionPaint.setColor(0xFFDDDDDD);
		}
		switch (this.captionPosition) {
		case over:
			// The baseline sits a scaled 20 below the top, above the box, which starts a scaled 32
			// down.
			canvas.drawText(this.caption, bounds.left, bounds.top + ScreenHelper.getScaled(20), captionPaint);
			break;
		case left:
			// The baseline of 28/40 lines up with the value baseline of 29/41 used in the left
			// layout.
			canvas.drawText(this.caption, bounds.left, bounds.top + ScreenHelper.getScaled(isHorizontalMode ? 28 : 40), captionPaint);
			break;
		}
	}

	void drawBox(Canvas canvas) {
		Rect rectForText = null;

		int left = bounds.left;
		int top = bounds.top;
		Rect rect;
		switch (this.captionPosition) {
		case over:  //Si no tiene caption 
			// With no caption, the box starts at the top and is a scaled 40 or 60 high. With a
			// caption and a button, it starts a scaled 32 down. Either way it stops a scaled 50
			// short of the right edge, leaving room for the button.
			if(caption==null||caption.isEmpty()){	
				if(ScreenHelper.isHorizontal) {
					rect = new Rect(left, top, bounds.right - ScreenHelper.getScaled(50), top + ScreenHelper.getScaled(40));
				} else {
					rect = new Rect(left, top, bounds.right - ScreenHelper.getScaled(50), top + ScreenHelper.getScaled(60));
				}
			}
			else if(this.bitmapType != BitmapType.none){
				if(ScreenHelper.isHorizontal) {
					rect = new Rect(left, top + ScreenHelper.getScaled(32), bounds.right -  ScreenHelper.getScaled(50), top + ScreenHelper.getScaled(70));
				} else {
					rect = new Rect(left, top + ScreenHelper.getScaled(32), bounds.right -  ScreenHelper.getScaled(50), top + ScreenHelper.getScaled(90));
				}
			}
			else{
				// With a caption and no button, the box reaches to within a scaled 10 of the right
				// edge.
				if(ScreenHelper.isHorizontal) {
					rect = new Rect(left, top + ScreenHelper.getScaled(32), bounds.right -  ScreenHelper.getScaled(10), top + ScreenHelper.getScaled(70));
				} else {
					rect = new Rect(left, top + ScreenHelper.getScaled(32), bounds.right -  ScreenHelper.getScaled(10), top + ScreenHelper.getScaled(90));
				}
			}
			break;
		case left:
			// The box starts a scaled 100 (landscape) or 125 (portrait) from the left, so the
			// caption fits beside it.
			rect = new Rect(left + ScreenHelper.getScaled(this.isHorizontalMode ? 100 : 125), top, bounds.right - ScreenHelper.getScaled(50), top + ScreenHelper.getScaled(this.isHorizontalMode ? 40 : 60));
			break;
		default:
			rect = null;
			break;
		}
		// One ShapeDrawable is drawn twice, first as a fill and then as an outline, with its paint
		// changed in between.
		this.drawableRect.setBounds(rect);
		this.drawableRect.getPaint().setStyle(Style.FILL);

		if (!isEnabled) {
			drawableRect.getPaint().setColor(0xFFE9E9E9);
		}else if (isSelected) {
			drawableRect.getPaint().setColor(0xFFDFDFDF);
		} else {
			drawableRect.getPaint().setColor(0xFFE8E8E8);
		}
		drawableRect.draw(canvas);

		// The outline is green when the box is selected, a light grey when disabled, and a mid
		// grey otherwise.
		if (!isEnabled) {
			drawableRect.getPaint().setColor(0xFFDCDCDC);
		}else if (isSelected) {
			drawableRect.getPaint().setColor(0xFF70A965);
		} else {
			drawableRect.getPaint().setColor(0xFFCDCDCD);
		}
		drawableRect.getPaint().setStrokeWidth(1);
		drawableRect.getPaint().setStyle(Style.STROKE);
		drawableRect.draw(canvas);

		Bitmap buttonBitmap = null;
		// For the none type buttonBitmap stays null, so no button is drawn.
		switch (this.bitmapType) {
		case delete:
			buttonBitmap = deleteBitmap;
			break;
		case zoom:
			buttonBitmap = zoomBitmap;
			break;
		}
		if (buttonBitmap != null) {
			switch (this.captionPosition) {
			case over:
				if(caption==null||caption.isEmpty()){	
					// The button sits a scaled 45 from the right edge, inside the 50-wide gap left
					// beside the box.
					DrawBitmapHelper.drawBitmap(canvas, buttonBitmap, bounds.right - ScreenHelper.getScaled(45), top, null);
				} else {
					// With a caption, the button moves down a scaled 32 in landscape and 21 in
					// portrait.
					DrawBitmapHelper.drawBitmap(canvas, buttonBitmap, bounds.right - ScreenHelper.getScaled(45), top + ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 32 : 21), null);
				}
				break;
			case left:
				DrawBitmapHelper.drawBitmap(canvas, buttonBitmap, bounds.right - ScreenHelper.getScaled(45), top + ScreenHelper.getScaled(isHorizontalMode ? 5 : -7), null);
				break;
			}
		}

		// Text is drawn only when there is a value to show.
		if (value != "" && value != null) {
			canvas.save();
			// Clipping to the box, inset by a scaled 5 on each side, keeps long values from
			// spilling over the border; save and restore undo the clip afterwards.
			rectForText = new Rect(rect.left + ScreenHelper.getScaled(5), rect.top, rect.right - ScreenHelper.getScaled(5), rect.bottom);
			canvas.clipRect(rectForText);
			textPaint.setColor(0xFF777777);

			if (isRightAligned) {
				textPaint.setTextAlign(Align.RIGHT);
				switch (this.captionPosition) {
				case over:
					// Right-aligned text ends a scaled 65 from bounds.right in the caption-above
					// layout and 90 in the caption-left layout.
					canvas.drawText(value, bounds.right - ScreenHelper.getScaled(65), rect.top + ScreenHelper.getScaled(29), textPaint);
					break;
				case left:
					canvas.drawText(value, bounds.right - ScreenHelper.getScaled(90), rect.top + ScreenHelper.getScaled(isHorizontalMode ? 29 : 41), textPaint);
					break;
				}
			} else {
				textPaint.setTextAlign(Align.LEFT);
				switch (this.captionPosition) {
				case over:
					// Left-aligned text starts a scaled 8 inside the box.
					canvas.drawText(value, rect.left + ScreenHelper.getScaled(8), rect.top + ScreenHelper.getScaled(29), textPaint);
					break;
				case left:
					canvas.drawText(value, rect.left + ScreenHelper.getScaled(8), rect.top + ScreenHelper.getScaled(isHorizontalMode ? 29 : 41), textPaint);
					break;
				}
			}

			// Must pair with the save above, or the clip would stay on the canvas for later
			// drawing.
			canvas.restore();
		}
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
