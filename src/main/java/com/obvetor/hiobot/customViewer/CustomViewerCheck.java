/*
 * A checkbox control that keeps its own rectangle and draws itself in one of three styles: a
 * bitmap with a caption, a filled on/off block, or a centred bitmap inside a grid cell. Touch
 * events come in as a down, then an up or a cancel. handleTouchDown marks the control pressed when
 * the touch is inside it. handleTouchUp reports a click only if that press is still active and the
 * release also lands inside. The click does not flip isChecked; setChecked must be called for
 * that. The orientation, and with it the bitmap pair and the row highlight, is read only when
 * setOrientationMode is called.
 */
package com.obvetor.hiobot.customViewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ScreenHelper;

public class CustomViewerCheck {

	private boolean isVisible = true;
	private boolean isPressed = false;
	private boolean isEnabled = true;
	private boolean isRowSelected = false;
	private boolean isChecked = false;
	private boolean isOnOff = false;
	
	private boolean isHorizontalMode = true;
	
	private int id;
	/**
	 * The x origin that setLeftMargin offsets from; only the constructor and setBounds change it.
	 */
	private int initialPx;
	/**
	 * Kept so bounds.right can be rebuilt after setLeftMargin moves bounds.left.
	 */
	private int width;
	private Rect bounds;
	private String caption;
	
	/**
	 * When true, the caption is drawn on one unwrapped line; otherwise it wraps inside a
	 * StaticLayout.
	 */
	private boolean singleTextLineMode;
	/**
	 * A scratch rectangle that each draw refills, so no Rect is allocated per frame.
	 */
	private Rect textBounds;

	/**
	 * -1 means "not set", and draw only overrides the paint when the value differs from -1. As an
	 * int, -1 equals 0xFFFFFFFF, so that colour cannot be set as an override.
	 */
	private int fontColor = -1;
	private int fontSize = -1;
	private Typeface typeface;
	

	public CustomViewerCheck(int id, int px, int py, int width, int height){
		this.id = id;
		bounds = new Rect(px, py, px+width, py+height);
		textBounds = new Rect();
		this.initialPx = px;
		this.width = width;
	}
	
	/**
	 * Copies ScreenHelper.isHorizontal at call time. Call it again after a rotation, or drawing
	 * keeps the old bitmap ids and grid highlight.
	 */
	public void setOrientationMode(){
		isHorizontalMode = ScreenHelper.isHorizontal;
	}
	
	/**
	 * The margin is measured from initialPx, not from the current left, so repeated calls do not
	 * add up. For example, with initialPx 100, a margin of 20 gives left 120 and returns true;
	 * calling again with 20 returns false because nothing moved.
	 */
	public boolean setLeftMargin(int px){
		if (bounds.left != initialPx + px){
			bounds.left = initialPx + px;
			bounds.right = bounds.left + width;
			return true;
		}
		return false;
	}
	
	public int getId(){
		return id;
	}
	
	public Rect getBounds(){
		return bounds;
	}

	public void setCaption(String caption){
		this.caption = caption;
	}
	
	public String getCaption(){
		return caption;
	}
	
	public boolean isPressed(){
		return isPressed;
	}
	
	public boolean isChecked(){
		return isChecked;
	}
	
	public void setTypeface(Typeface typeface){
		this.typeface = typeface;
	}
	
	public void setFontColor(int fontColor){
		this.fontColor = fontColor;
	}
	
	public void setFontSize(int fontSize){
		this.fontSize = fontSize;
	}
	
	public void setRowSelected(boolean isRowSelected){
		this.isRowSelected = isRowSelected;
	}
	
	public void setChecked(boolean isChecked){
		this.isChecked = isChecked;
	}
	
	/**
	 * Also resets initialPx, so later margins are measured from the new px.
	 */
	public void setBounds(int px, int py, int width, int height){
		bounds.set(px, py, px+width, py+height);
		this.initialPx = px;
		this.width = width;
	}
	
	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}
	
	public void setVisible(boolean visible) {
		this.isVisible = visible;
	}
	
	public void setOnOf(boolean isOnOf){
		this.isOnOff = isOnOf;
	}
	
	public void setSingleTextLineMode(boolean singleTextLineMode){
		this.singleTextLineMode = singleTextLineMode;
	}
	
	/**
	 * A disabled or hidden control never hits. Rect.contains counts the left and top edges as
	 * inside and the right and bottom edges as outside.
	 */
	private boolean testHit(int px, int py) {
		if (!isEnabled || !isVisible) return false;
		return bounds.contains(px, py);
	}
	
	/**
	 * Function called when the user touches the control
	 * @param px
	 * @param py
	 */
	public void handleTouchDown(int px, int py) {
		if (!isEnabled || !isVisible) return;
		if (testHit(px, py))
			isPressed = true;
	}
	
	/**
	 * Function called when the user releases the touch from the control
	 * @param px
	 * @param py
	 * @return true if should refresh the screen, false otherwise
	 */
	public boolean handleTouchUp(int px, int py){
		// A hidden or disabled control neither clicks nor clears isPressed here.
		if (!isEnabled || !isVisible) return false;
		boolean performClick = false;
		if (testHit(px, py) && isPressed)
			performClick = true;
		// Cleared whether or not the release hit, so dragging off the control and letting go
		// leaves it unpressed.
		isPressed = false;
		return performClick;
	}
	
	public void handleTouchCancel() {
		isPressed = false;
	}
	
	/**
	 * Grid-cell form. It does not check isVisible, and the row highlight is drawn only when the
	 * row is selected in horizontal mode.
	 */
	public void drawGridCheck(Canvas canvas, CustomViewerResources resources) {
		if (isRowSelected && isHorizontalMode){
			ShapeDrawable s = resources.getEditFill(true, false, false, true, false, false);
			s.setBounds(bounds);
			s.draw(canvas);
			
			s = resources.getEditStroke(true, false, false, false);
			s.setBounds(bounds);
			s.draw(canvas);
		}

		Bitmap bt;
		
		if (isChecked){
			bt = resources.getBitmap(getCheckCheckedId());
		}
		else {
			bt = resources.getBitmap(getCheckUncheckedId());
		}

		// Centres the scaled bitmap on the cell: with centerX 200 and a scaled width of 40, the
		// bitmap is drawn at x 180, 2 scaled pixels below the top.
		DrawBitmapHelper.drawBitmap(canvas, bt, bounds.centerX() - (ScreenHelper.getScaled(bt.getWidth()) / 2),
			bounds.top + ScreenHelper.getScaled(2), null);
	}
	
	/**
	 * The fill colour, stroke colour, text colour and label all follow isChecked. The label is
	 * centred across the full control width, shifted down by 4 scaled pixels and clipped to
	 * bounds.
	 */
	private void drawOnOffStyle(Canvas canvas, CustomViewerResources resources){
		TextPaint paintText;
		String lbt;
		
		if (isChecked){
			ShapeDrawable s = resources.getRectangleFill(0xCCB54B4B);
			s.setBounds(bounds);
			s.draw(canvas);
			
			s = resources.getRectangleStroke(0xFFB54B4B);
			s.setBounds(bounds);
			s.draw(canvas);
			
			lbt = "OFF";
			paintText = resources.getSegoeLight(ScreenHelper.getScaled(18), 0xFFFFFFFF);
		}
		else{
			ShapeDrawable s = resources.getRectangleFill(0x35DDDDDD);
			s.setBounds(bounds);
			s.draw(canvas);
			
			s = resources.getRectangleStroke(0xFFAAAAAA);
			s.setBounds(bounds);
			s.draw(canvas);
			
			lbt = "ON";
			paintText = resources.getSegoeLight(ScreenHelper.getScaled(18), 0xFF777777);
		}
			
		
		if (lbt.length() > 0) {
			textBounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
			
			paintText.setFakeBoldText(true);
			
			// Save and restore keep the clip and translate from leaking into whatever is drawn
			// after this control.
			canvas.save();
			canvas.clipRect(bounds);
			StaticLayout s = new StaticLayout(lbt, paintText, textBounds.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
			canvas.translate(textBounds.left, textBounds.top + ScreenHelper.getScaled(4));

			s.draw(canvas);
			canvas.restore();
		}
		
		
	}
	
	/**
	 * Builds a fresh paint from the stored setters. It uses fontSize and fontColor as they stand,
	 * including their -1 defaults.
	 */
	private TextPaint getCustomTypeface(){
		TextPaint paintText = new TextPaint();
		paintText.setTypeface(typeface);
		paintText.setTextSize(fontSize);
		paintText.setColor(fontColor);
		paintText.setTextAlign(Paint.Align.LEFT);
		paintText.setFakeBoldText(false);
		return paintText;
	}
	
	/**
	 * Draws the control with the specified resources
	 * @param canvas
	 * @param resources
	 */
	public void draw(Canvas canvas, CustomViewerResources resources) {
		if (!isVisible) return;
		
		if (isOnOff){
			drawOnOffStyle(canvas, resources);
		}
		else{
			Bitmap bt;
			if (isChecked){
				bt = resources.getBitmap(getCheckCheckedId());
			}
			else {
				bt = resources.getBitmap(getCheckUncheckedId());
			}
		
			// In the plain style the bitmap sits at the left edge, 5 scaled pixels below the top.
			DrawBitmapHelper.drawBitmap(canvas, bt, bounds.left, bounds.top + ScreenHelper.getScaled(5), null);


			if (caption != null && caption.length() > 0) {
				// The caption starts to the right of the bitmap at left + scaled(bitmapWidth + 5).
				// With left 10, a bitmap 30 wide and scale 1, that is 45.
				textBounds.set(bounds.left + ScreenHelper.getScaled(bt.getWidth() + 5), bounds.top, bounds.right, bounds.bottom);

				TextPaint paintText;
				// The custom typeface is used when one is set; otherwise the resource font is used
				// at scaled 21 with a colour from the enabled and pressed state. An explicit
				// colour or size then overrides either choice.
				if (typeface != null){
					paintText = getCustomTypeface();
				}
				else{
					paintText = resources.getSegoeLight(ScreenHelper.getScaled(21), resources.getEditFontColor(isEnabled,
							isPressed, false));
				}
				if (fontColor != -1){
					paintText.setColor(fontColor);
				}
				if (fontSize != -1){
					paintText.setTextSize(fontSize);
				}
				paintText.setFakeBoldText(false);
				
				canvas.save();
				canvas.clipRect(bounds);
				// Moves the text down by a quarter of the bitmap height, scaled, to line it up
				// with the box.
				canvas.translate(textBounds.left, textBounds.top + ScreenHelper.getScaled(bt.getHeight()/4));

				if (singleTextLineMode){
					// The baseline is at scaled 20 with no wrapping; any text past the right edge
					// is cut off by the clip.
					canvas.drawText(caption, 0, ScreenHelper.getScaled(20), paintText);
				}
				else{
					// The wrap width is the text area less scaled 10, clamped at 0, because Layout
					// throws IllegalArgumentException for a negative width on a very narrow
					// control.
					StaticLayout s = new StaticLayout(caption, paintText, ((textBounds.width() - ScreenHelper.getScaled(10)) < 0) ? 0 : (textBounds.width() - ScreenHelper.getScaled(10)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
					s.draw(canvas);
				}
				
				canvas.restore();
			}
		}
	}
	
	/**
	 * Returns the resource ids passed to resources.getBitmap, one checked/unchecked pair per
	 * orientation.
	 */
	private int getCheckCheckedId(){
		return isHorizontalMode ? 711 : 716;
	}
	
	private int getCheckUncheckedId(){
		return isHorizontalMode ? 710 : 715;
	}
}
