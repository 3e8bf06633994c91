/*
 * Holds the data for one menu entry: its id, caption, images and state flags, plus the size and
 * top-left position that MainMenu assigns. isInBounds hit-tests a point against these.
 */
package com.obvetor.common.components.menu;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Contains the information for a menu item
 */
public class MenuItem {
 
	/**
	 * Takes LEFT, CENTER or RIGHT; MainMenu draws any other value like LEFT.
	 */
	public int align = LEFT;
	public int id;
	public boolean isSelected;
	public int itemWidth;
	public int itemHeight;
	public boolean isEnabled = true;
	public Bitmap image;
	public Bitmap imageSelected;
	public String caption;
	public Point position;
 
	public boolean isPushed = false;

	/**
	 * Items start hidden, and the add methods in MainMenu set this to true.
	 */
	public boolean isVisible = false;
	public boolean isSelectable = true;
	
	public boolean imageRightAligned = false;
	
	public boolean isTitleLabel = false;

	public boolean isTextCaption = false;
	
  public static final int LEFT = 1;
	public static final int CENTER = 2;
	public static final int RIGHT = 3;
	
	public void setCaption(String newCaption) {
		
		this.caption = newCaption;	
	}
	
	public void setImage(Bitmap newImage) {
		
		this.image = newImage;	
	}

	public void setImageRightAligned(boolean newImageRightAligned) {
		
		this.imageRightAligned = newImageRightAligned;
	}
	
	/**
	 * position must be set first. Bounds are inclusive, so an item at x 0 with width 200 matches x
	 * 0 through 200.
	 */
	public boolean isInBounds(int x, int y) {
		
		return this.isVisible && x >= this.position.x && x <= this.position.x + this.itemWidth && y >= this.position.y && y<= this.position.y + this.itemHeight;
  }
}
