/*
 * Paints a Drawable inside a rectangle that also drives the view's layout size. setBounds stores
 * the rectangle and copies its width and height into the RelativeLayout params. setHeight then
 * changes both the params and the stored rectangle, and draw hands that same rectangle to the
 * Drawable on every pass.
 */
package com.obvetor.hioscreen.popups;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

public class FormShape extends View {
	private Rect bounds;
	private Drawable shape;
	
	public FormShape(Context context) {
		super(context);
	}
	
	public void setShape(Drawable shape) {
		this.shape = shape;
		invalidate();
	}
	
	public void setBounds(Rect rect) {
		// The caller's Rect is kept by reference, so setHeight later changes the caller's object
		// as well.
		this.bounds = rect;
		if(rect == null)
			return;
		// A view not yet added to a parent has no params, so only the stored rectangle changes and
		// layout is still requested.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
		if(layoutParams != null) {
			layoutParams.width = rect.width();
			layoutParams.height = rect.height();
		}
		requestLayout();
	}
	
	public void setHeight(int height) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
		if(layoutParams != null) 
			layoutParams.height = height;
		
		// Keeps the drawable's area in step with the new layout height; left, top and right stay
		// the same.
		bounds.set(bounds.left, bounds.top, bounds.right, bounds.top + height);	
		requestLayout();
	}
	
	public Rect getBounds() {
		return bounds;
	}
		
	public void hide() {
	    setVisibility(View.INVISIBLE);
	}
	
	public void show() {
	    setVisibility(View.VISIBLE);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(shape != null) {
			// The drawable gets the stored rect in this view's own canvas coordinates, so a
			// nonzero left or top shifts it inside the view.
			shape.setBounds(bounds);
			shape.draw(canvas);			
		}
	}			
}
