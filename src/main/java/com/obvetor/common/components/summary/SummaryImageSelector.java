/*
 * Draws a white, grey-outlined box centered horizontally in the inherited bounds, with an optional
 * bitmap fitted inside it at its own aspect ratio. draw lays out and paints the box, then clips to
 * it and passes an inset target rectangle to drawScaledBitmap, which shrinks that rectangle to the
 * fitted size before drawing. The rectangles are fields reset on each draw, so none is allocated
 * per frame.
 */
package com.obvetor.common.components.summary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.obvetor.common.screen.ScreenHelper;

public class SummaryImageSelector extends 
                                SummaryControl 
                                implements ISummaryControl {
	private Bitmap image;
	
	private int imageWidth;
	private int imageHeight;    
  
	private Paint backgroundPaint;
	private Paint strokePaint;
	
	private Rect clipRect;
		
	private boolean fixed;
	
	private Rect bitmapTargetRect;
	private Rect bitmapSourceRect;
	
	
	public SummaryImageSelector(int id, int width, int height) {
		this.imageWidth = 100; 
		this.imageHeight = 100;
		this.fixed = false;
		
		clipRect = new Rect();
		
		this.bitmapTargetRect = new Rect();
		this.bitmapSourceRect = new Rect();
				
		// Initialize the data members.
		this.id = id;
		this.backgroundPaint = new Paint();
		this.backgroundPaint.setStyle(Style.FILL);
		this.backgroundPaint.setColor(Color.WHITE);
		
		this.strokePaint = new Paint();
		this.strokePaint.setStyle(Style.STROKE);
		this.strokePaint.setColor(Color.rgb(102, 102, 102));

		// Replaces the 100 by 100 defaults set above, so the box size always comes from the
		// caller.
		this.imageWidth = width;
		this.imageHeight = height;
	}
	
	/**
	 * Reserves 50 pixels beyond the box height; draw starts the box 40 below the top.
	 */
	public int getHeight(){
		return imageHeight + 50;
	}
	
	public void setImage(Bitmap img){
		image = img;
	}

	@Override
	public void draw(Canvas canvas) {
		// Draw the panel.
		int x = bounds.left + ((bounds.width() - this.imageWidth) / 2);
		int y = bounds.top + 40;
		
		clipRect.set(
				x, 
				y, 
				x + this.imageWidth, 
				y + this.imageHeight
		);
		
		canvas.drawRect(
				x, 
				y, 
				x + this.imageWidth, 
				y + this.imageHeight, 
				this.backgroundPaint
		);
		
		canvas.drawRect(
				x, 
				y, 
				x + this.imageWidth, 
				y + this.imageHeight, 
				this.strokePaint
		);
		
		if (image != null){	
			canvas.save();
			
			int width = this.imageWidth - ScreenHelper.getScaled(10);
			int height = this.imageHeight - ScreenHelper.getScaled(10);
			
			// Insets the bitmap by a scaled 5 pixels on each side, matching the scaled 10 taken
			// off the width and height above.
			bitmapTargetRect.set(
					x + ScreenHelper.getScaled(5),
					y + ScreenHelper.getScaled(5),
					x + ScreenHelper.getScaled(5) + width,
					y + ScreenHelper.getScaled(5) + height
					);
			
			// Clipping to the box, undone by restore, keeps the bitmap from painting past the
			// frame.
			canvas.clipRect(clipRect);
			
			drawScaledBitmap(this.image, canvas, bitmapTargetRect);
			canvas.restore();
		}
	}
	
	/**
	 * Fits by width first; if that makes the image too tall, fits by height and centers it
	 * horizontally, while a width fit stays top-aligned. rectTarget is overwritten with the drawn
	 * area. For a 200 by 100 target and a 400 by 400 bitmap, the width fit gives height 200, which
	 * is too tall, so height becomes 100, width 100, and the rectangle moves right by 50.
	 */
	protected void drawScaledBitmap(Bitmap bmp, Canvas canvas, Rect rectTarget){
			if (bmp != null){
				bitmapSourceRect.set(0, 0, bmp.getWidth(), bmp.getHeight());
				
				int width = rectTarget.width();
				int height = (bmp.getHeight() * width) / bmp.getWidth();
				
				if (height > rectTarget.height()){
					height = rectTarget.height();
					width = (bmp.getWidth() * height) / bmp.getHeight();
					
					int distance = (rectTarget.width() - width) / 2;
					rectTarget.set(rectTarget.left + distance,
							rectTarget.top,  
							rectTarget.left + distance + width,
							rectTarget.bottom
					);
				}else{
					rectTarget.set(rectTarget.left, rectTarget.top, 
							rectTarget.left + width, rectTarget.top + height
					);
				}
				
				canvas.drawBitmap(bmp, bitmapSourceRect, rectTarget, null);
			}
	}

	/**
	 * A hit anywhere in the bounds counts, including the margins around the box.
	 */
	@Override
	public boolean isClicked(int x, int y) {
		boolean result = false;
		if (this.bounds != null){
			result = this.bounds.contains(x, y);
		}
		return result;
	}

	/**
	 * Set a value indicating if the item is fixed on the summary when it scrolls.
	 * @param value Value indicating if the item is fixed on the summary when it scrolls.
	 */
	public void setFixed(boolean value) {
		this.fixed = value;
	}

	/**
	 * Return a value indicating if the item is fixed on the summary when it scrolls.
	 * @return Value indicating if the item is fixed on the summary when it scrolls.
	 */
	public boolean isFixed(){
		return this.fixed;
	}

}
