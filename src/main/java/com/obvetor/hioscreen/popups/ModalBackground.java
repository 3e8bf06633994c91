/*
 * Full-size translucent overlay that starts hidden and swallows every touch while shown. The
 * caller fixes its size with setSize, and onMeasure reports that size whatever the parent asks
 * for. onDraw fills the canvas with the current colour.
 */
package com.obvetor.hioscreen.popups;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ModalBackground extends View {
	
	private int width, height, color;
	
	public ModalBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default colour has a low alpha byte, so the fill only dims what lies behind it.
		color = 0x50222222;
		
		hide();
	}
	
	public void setSize(int w, int h) {
		width = w;
		height = h;
		setMeasuredDimension(w, h);
	}
	
	public void show() {
	    setVisibility(VISIBLE);
	}
	
	public void hide() {
	    setVisibility(INVISIBLE);
	}
		
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}
	
	public void setColor(int aRGBColor) {
		// No invalidate here, so the new colour shows on the next draw.
		color = aRGBColor;
	}
		
	@Override 
	public void onDraw(Canvas canvas) {
		canvas.drawColor(color);
	}
	
	@Override
	public boolean performClick() {
	    // Calls the super implementation, which generates an AccessibilityEvent
	    // and calls the onClick() listener on the view, if any
	    return super.performClick();
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
	    
	    performClick();
	    
	    // Returning true consumes every event, so views underneath never get touches while the
	    // overlay is visible.
	    return true;
	}
}
