/*
 * Draws one straight line between two corners of its own box and sizes itself to that box. A
 * caller sets the corner offsets with setCoordinates, which fixes both the measured size and the
 * line's end point, and may then change dash style, stroke width or colour, each of which triggers
 * a redraw.
 */
package com.obvetor.hioscreen.popups;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

public class FormLine extends View {
	
	private final Paint linePaint;
	/**
	 * width and height are the end point of the drawn line relative to the top-left corner, and
	 * also the measured size before clamping.
	 */
	private int width, height, color;
	
	public FormLine(Context context) {
		super(context);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(1);
		
		// Colour is kept apart from the Paint and only copied onto it in onDraw, so setColor just
		// stores it and redraws.
		color = 0xFF777777;
	}
	
	public void setCoordinates(int x0, int y0, int x1, int y1) {
		// Deltas, not absolute positions: coordinates (10,5) to (110,5) give width 100 and height
		// 0, a horizontal line.
		width = x1 - x0;
		height = y1 - y0;
		defineMeasuredDimension(width, height);
	}
	
	public void setDiscontinued(boolean discontinued) {
		if(discontinued) {			
			// Two pixels drawn then two skipped, starting at phase 0.
			DashPathEffect dp = new DashPathEffect(new float[]{2, 2}, 0);					
			linePaint.setPathEffect(dp);
		}
		else
			linePaint.setPathEffect(null);
		
		invalidate();
	}
	
	public void setPenSize(int size) {
		linePaint.setStrokeWidth(size);
		invalidate();
	}
	
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		defineMeasuredDimension(width, height);
	}
	
	private void defineMeasuredDimension(int w, int h) {
		// Clamping to at least 1 keeps a horizontal or vertical line from measuring to zero size,
		// e.g. height 0 measures as 1.
		w = Math.max(w, 1);
		h = Math.max(h, 1);
		setMeasuredDimension(w, h);
	}
	
	
	@Override 
	public void onDraw(Canvas canvas) {
		linePaint.setColor(color);
		canvas.drawLine(0, 0, width, height, linePaint);
	}

}
