/*
 * An edit-box style control that stores its box as px/py/width/height and draws three layers. The
 * first is a fill and a stroke taken from resources for its state, with custom colours optionally
 * applied. Then comes an optional image at one end, then the value text, wrapped to the box.
 * Touches follow the down/up/cancel pattern. The hit area has 5 extra unscaled pixels above and
 * below the box, and locking the control blocks touches as disabling does. After handleTouchUp
 * returns true, the public isImageClicked says whether the release fell in the image zone at the
 * image's end of the box. The orientation is a snapshot taken in setOrientationMode and sets the
 * image offsets and text padding.
 */
package com.obvetor.hiobot.customViewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ScreenHelper;

public class CustomViewerEdition {

	private boolean isVisible = true;
	private boolean isRowSelected = false;
	
	private boolean isPressed = false;
	private boolean isEnabled = true;
	private boolean isSelected = false;
	private boolean isLocked = false;
	private boolean isTextFaded = false;
	private boolean isError = false;
	/**
	 * 0 means unset. With a custom appearance and a selected row, a nonzero value replaces
	 * backgroundColor.
	 */
	private int selectedBackgroundColor = 0;
	
	/**
	 * A custom appearance wins over a custom fill colour whenever both are set.
	 */
	private boolean isCustomAppearance = false;
	private boolean isCustomFillColor = false;
	
	private int backgroundColor;
	private int strokeColor;
	private int fontColor;
	
	private int enabledColor;
	private int disabledColor;
	
	/**
	 * When true, a rectangle slightly larger than the box is painted behind it with
	 * backgroundPaint.
	 */
	private boolean paintBackground;
	private Paint backgroundPaint;

	private int fontSize;
	private String value;
	private int id;
	private int px;
	private int py;
	private int width;
	private int height;
	private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
	private boolean isImageEdition = false;
	
	/**
	 * Cleared by each handleTouchUp that gets past its early return, and set only when that call
	 * also reports a click.
	 */
	public boolean isImageClicked = false;
	
	/**
	 * Only stored and read back through isDrawLast; nothing in this class acts on it.
	 */
	private boolean drawLast;
	/**
	 * A vertical text offset in unscaled pixels, used only in horizontal mode; vertical mode
	 * always uses 14.
	 */
	private int dyText = 1;
	
	private int initialPx;
	private Bitmap image;
	
	private boolean isHorizontalMode = true;
	/**
	 * When true, draw shrinks the text size one step if the value is wider than the text area.
	 */
	private boolean autoScaleFont = true;
	

	public CustomViewerEdition(int id, int px, int py, int width, int height, Layout.Alignment alignment, int fontSize) {
		this.id = id;
		this.px = px;
		this.py = py;
		this.width = width;
		this.height = height;
		this.fontSize = fontSize;
		this.alignment = alignment;
		this.initialPx = px;
		
		this.backgroundPaint = new Paint();
		this.backgroundPaint.setColor(0xFFEFEFEF);
		this.backgroundPaint.setStyle(Paint.Style.FILL);
	}
	
	public void setOrientationMode(){
		isHorizontalMode = ScreenHelper.isHorizontal;
	}
	
	public void setPaintBackground(boolean paintBackground){
		this.paintBackground = paintBackground;
	}
	
	public void setPaintBackgroundColor(int color){
		this.backgroundPaint.setColor(color);
	}
	
	public void setDrawLast(boolean drawLast){
		this.drawLast = drawLast;
	}
	
	public void setFontSize(int fontSize){
		this.fontSize = fontSize;
	}
	
	public void setAutoScaleFont(boolean autoScaleFont){
		this.autoScaleFont = autoScaleFont;
	}
	
	public boolean isDrawLast(){
		return drawLast;
	}
	
	public void setPosition(int px, int py){
		this.px = px;
		this.py = py;
		this.initialPx = px;
	}
	
	/**
	 * Same rule as in the checkbox: the offset is from initialPx, and the result says whether px
	 * changed. Only px moves, and width stays the same.
	 */
	public boolean setLeftMargin(int px){
		if (this.px != initialPx + px){
			this.px = initialPx + px;
			return true;
		}
		return false;
	}
	
	public void setWidth(int width){
		this.width = width;
	}
	
	public int getId(){
		return id;
	}
	
	public void setImageEdition(boolean isImageEdition, Bitmap image) {
		this.isImageEdition = isImageEdition;
		this.image = image;
	}
	
	public void setdyText(int dyText){
		this.dyText = dyText;
	}
	
	public void setValue(String value){
		this.value = value;
	}
	
	public void setVisible(boolean visible){
		this.isVisible = visible;
	}
	
	public void setPressed(boolean pressed){
		this.isPressed = pressed;
	}
	
	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}
	
	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}
	
	public boolean isSelected(){
		return isSelected;
	}
	
	public void setRowSelected(boolean pisRowSelected){
		isRowSelected = pisRowSelected;
	}
	
	public boolean isRowSelected(){
		return isRowSelected;
	}
	
	public void setAppearance(int bkgroundColor, int strokecolor, int fontcolor){
		isCustomAppearance = true;
		backgroundColor = bkgroundColor; 
		strokeColor = strokecolor;
		fontColor = fontcolor;
	}
	
	public void setAppearance(int bkgroundColor, int selectedBackColor, int strokecolor, int fontcolor){
		isCustomAppearance = true;
		backgroundColor = bkgroundColor; 
		selectedBackgroundColor = selectedBackColor;
		strokeColor = strokecolor;
		fontColor = fontcolor;
	}
	
	public void setFillColor(int enabledFill, int disabledFill){
		isCustomFillColor = true;
		enabledColor = enabledFill; 
		disabledColor = disabledFill;
	}
	
	public void setLocked(boolean locked){
		this.isLocked = locked;
	}
	
	public void setTextFaded(boolean faded){
		this.isTextFaded = faded;
	}
	
	public boolean isLocked(){
		return isLocked;
	}
	
	public void setError(boolean error) {
		this.isError = error;
	}
	
	/**
	 * x counts both edges, [px, px+width]. y reaches 5 unscaled pixels past the box, excluding the
	 * top limit and including the bottom one. With py 100 and height 40, hits run from y 96 to
	 * 145.
	 */
	private boolean testHit(int px, int py) {
		if (!isEnabled || !isVisible || isLocked) return false;
		boolean result = px >= this.px &&
				 px <= this.px + width &&
				 py > this.py - 5 &&
				 py <= this.py + height + 5;
		return result;
	}
	
	/*
	 * Function called when the user touches the control
	 */
	public void handleTouchDown(int px, int py) {
		// Visibility is not tested here, but testHit returns false for a hidden control.
		if (!isEnabled || isLocked) return;
		if (testHit(px, py))
			isPressed = true;
	}
	
	/*
	 * Function called when the user releases the touch from the control
	 * Returns true if should refresh the screen, false otherwise 
	 */
	public boolean handleTouchUp(int px, int py){
		if (!isEnabled || !isVisible || isLocked) return false;
		boolean performClick = false;
		isImageClicked = false;
		
		if (testHit(px, py) && isPressed) {
			performClick = true;
			
			if (isImageEdition){
				// With px 100 and width 300, a release at x 355 or more counts as an image click.
				// The zone uses unscaled pixels, while drawing uses scaled offsets.
				if (alignment != Layout.Alignment.ALIGN_OPPOSITE){
					// The image zone is the last 45 unscaled pixels for any alignment other than
					// ALIGN_OPPOSITE and the first 45 for ALIGN_OPPOSITE.
					isImageClicked = (px >= this.px + width - 45);
				}
				else{
					isImageClicked = (px < this.px + 45);
				}
			}
		}
		
		// Cleared on every path that reaches here, hit or miss.
		isPressed = false;
		return performClick;
	}
	
	public void handleTouchCancel() {
		isPressed = false;
	}
	
	/**
	 * Draws the control with the specified resources
	 * @param canvas
	 * @param resources
	 */
	public void draw(Canvas canvas, CustomViewerResources resources) {
		if (!isVisible) return;
		
		// The backdrop extends scaled 10 to the left, 8 to the right and 2 above and below the
		// box.
		if (paintBackground){
			canvas.drawRect(px - ScreenHelper.getScaled(10), py - ScreenHelper.getScaled(2), 
					px + width + ScreenHelper.getScaled(8), py + height + ScreenHelper.getScaled(2), backgroundPaint);
		}
		
		ShapeDrawable s = resources.getEditFill(isEnabled, isPressed, isSelected, isRowSelected, isLocked, isError);
		s.setBounds(px, py, px+width, py+height);
		
		if (isCustomAppearance){
			if (isRowSelected && selectedBackgroundColor != 0){
				s.getPaint().setColor(selectedBackgroundColor);
			}
			else{
				s.getPaint().setColor(backgroundColor);
			}
		}
		else if (isCustomFillColor && !isPressed && !isSelected && !isRowSelected){
			if (isEnabled){
				s.getPaint().setColor(enabledColor);
			}
			else{
				s.getPaint().setColor(disabledColor);
			}
		}
		
		s.draw(canvas);
		
		s = resources.getEditStroke(isEnabled, isPressed, isSelected, isLocked);
		s.setBounds(px, py, px + width, py + height);
		
		if (isCustomAppearance){
			s.getPaint().setColor(strokeColor);
		}
		s.draw(canvas);

		if (isImageEdition && image != null){
			// With ALIGN_OPPOSITE the image goes at the left; otherwise it goes 32 (horizontal) or
			// 50 scaled pixels in from the right. Its top is 14 or 20 scaled pixels down.
			if (alignment == Layout.Alignment.ALIGN_OPPOSITE){
				canvas.drawBitmap(image, px + ScreenHelper.getScaled(5), py + ScreenHelper.getScaled(isHorizontalMode ? 14 : 20), null);
			}
			else{
				DrawBitmapHelper.drawBitmap(canvas, image, px + width - ScreenHelper.getScaled(isHorizontalMode ? 32 : 50),
					py + ScreenHelper.getScaled(isHorizontalMode ? 14 : 20), null);
			}
		}
		
		if (value != null && value.length() > 0) {
			// The stroke was just given the box rectangle, so r is the box.
			Rect r = s.getBounds();
			
			TextPaint paintText = resources.getSegoeLight(fontSize, resources.getEditFontColor(isEnabled, isPressed,
					isTextFaded));
			if (isCustomAppearance){
				paintText.setColor(fontColor);
			}
			
			canvas.save();
			canvas.clipRect(r);
			String text = new String(value);

			// This local shadows the field: the box width less padding of scaled 10 in horizontal
			// mode or 20 in vertical mode.
			int width = r.width() - ScreenHelper.getScaled(isHorizontalMode ? 10 : 20);
			
			// The size drops by only one scaled step of 5. For example, at size 30 a value
			// measuring 320 against 290 becomes 25. Text that is still too wide then wraps.
			if (autoScaleFont && paintText.measureText(text.toString()) > width)
				paintText.setTextSize(paintText.getTextSize() - ScreenHelper.getScaled(5));
			
			// A line spacing of 0.9 packs wrapped lines slightly tighter than normal.
			StaticLayout l = new StaticLayout(text, paintText, width, alignment, 0.9f, 0, false);
			canvas.translate(r.left + ScreenHelper.getScaled(isHorizontalMode ? 5 : 10), r.top + ScreenHelper.getScaled(isHorizontalMode ? dyText : 14));
			l.draw(canvas);
			canvas.restore();
		}
	}
	
	public int getXPosition(){
		return px;
	}

	public int getYPosition(){
		return py;
	}

}
