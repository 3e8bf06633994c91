/*
 * Lays out a row of bitmaps as toolbar buttons and maps taps to a button index. Each button's size
 * comes from the first bitmap, scaled, and buttons are drawn left to right from the bounds' left
 * edge, spaced by BUTTON_MARGIN. setBounds must run before draw, which reads bounds; after
 * isClicked returns true, getClickedIndex gives the button that was hit.
 */
package com.obvetor.common.components.summary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ScreenHelper;

import java.util.List;

public class SummaryImageToolBar implements ISummaryControl {
	private int id;
	private Rect bounds;	
	private final int MARGINY = ScreenHelper.getScaled(15);
	private final int BUTTON_MARGIN = ScreenHelper.getScaled(20);
	
	private boolean isVisible;
	private boolean isEnabled;
	private int lastClickedIndex;
	private boolean fixed;
	private List<Bitmap> bitmaps;	
	private int itemWidth;
	private int itemHeight;
	
	
	/**
	 * A null or empty list leaves itemWidth and itemHeight at zero, so getHeight is just the two
	 * margins.
	 */
	public SummaryImageToolBar(int id, List<Bitmap> bitmaps){
		isVisible = true;
		isEnabled = true;
		
		lastClickedIndex = -1;
		
		fixed = false;
		
		this.id = id;
		this.bitmaps = bitmaps;		
		
		if (this.bitmaps != null && this.bitmaps.size() > 0){
			// Calculate bitmap dimensions
			this.itemWidth =  ScreenHelper.getScaled(this.bitmaps.get(0).getWidth());
			this.itemHeight =  ScreenHelper.getScaled(this.bitmaps.get(0).getHeight());
		}
	}


	@Override
	public int getId() { return id; }


	@Override
	public int getHeight() {
		return itemHeight + (MARGINY * 2);
	}


	@Override
	public void setVisibility(boolean value) {
		isVisible = value;
	}


	@Override
	public boolean isVisible() { return isVisible; }


	@Override
	public void setEnabled(boolean value) {
		isEnabled = value;
	}


	@Override
	public boolean isEnabled() { return isEnabled; }


	@Override
	public void setBounds(int left, int top, int width, int height) {
		bounds = new Rect(left, top, left + width, top + height);		
	}


	@Override
	public void draw(Canvas canvas) {
		int currentIndex = 0;
		for(Bitmap bitmap : bitmaps){
			DrawBitmapHelper.drawBitmap(canvas, bitmap, bounds.left + (currentIndex * (itemWidth + BUTTON_MARGIN)), bounds.top + MARGINY, null);
			currentIndex++;
		}
		
	}


	@Override
	public boolean isClicked(int x, int y) {
		boolean isClicked = false;
		
		if (bounds != null){
			if (bounds.contains(x, y)){
				isClicked =true;
				// Adding the margin counts each gap toward the button after it. With itemWidth 50
				// and margin 20, offsets 0 to 49 give index 0 and offsets 50 to 119 give index 1,
				// whose button is drawn from 70.
				int currentIdx = (x - bounds.left + BUTTON_MARGIN) / (itemWidth + BUTTON_MARGIN); 
				
				// Taps past the last button return false and keep the previous index.
				if (bitmaps.size() > currentIdx){
					lastClickedIndex = currentIdx;
				}else{
					isClicked = false;
				}
			} else if (y >= bounds.top && y <= bounds.bottom && x < bounds.left){ // If the Y is inside the toolbar and the X is to the left
				isClicked = true;
				
				lastClickedIndex = 0;
			}
		}
		
		return isClicked;
	}
	
	/**
	 * Stays -1 until a button is hit.
	 */
	public int getClickedIndex() { return lastClickedIndex; }


	@Override
	public void setFixed(boolean value) {
		fixed = value;
	}


	@Override
	public boolean isFixed() { return fixed; }

}
