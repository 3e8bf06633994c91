/*
 * Draws a horizontal bar of tappable items as a custom View and reports taps to a single listener
 * by item id. Left-aligned items are packed from x = 0 in the order they were added. Right-aligned
 * items are packed inward from the right edge of menuWidth and are laid out again when the width
 * changes. onDraw paints the background and then, for each visible item, its pushed highlight,
 * image and caption according to its alignment. onTouchEvent binds a gesture to an enabled item
 * under the finger, marks it pushed on down, and on up calls performClick and notifies the
 * listener.
 */
package com.obvetor.common.components.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ScreenHelper;

import java.util.ArrayList;
import java.util.List;

public class MainMenu extends View {

	/**
	 * These are ready-made item ids; the view never compares against them and only passes back
	 * whatever id an item was added with.
	 */
	public static final int ACCEPT = 1;
	public static final int CANCEL = 2;
	public static final int EXIT = 3;
	public static final int SAVE = 4;
	public static final int DELETE = 5;


	/**
	 * Holds the item bound to the current gesture, and is cleared on up, on cancel, or while the
	 * view is disabled.
	 */
	private MenuItem pushedItem = null;
	private final Rect backRect = new Rect();
	/**
	 * Alpha 50 of 255 gives the faded paint used for the images of disabled items.
	 */
	private final Paint transparent = new Paint();	

	private final int menuHeight;
	private final int itemWidth;
	private final int itemHeight;
	/**
	 * Used as the measured width, the background width, and the edge that right-aligned items are
	 * laid out from.
	 */
	protected int menuWidth;

	/**
	 * These hold the number of visible items per side and are recounted by the position methods.
	 */
	private int leftCount = 0;
	private int rightCount = 0;

	private final List<MenuItem> items;

	private final Paint backgroundPaint;
	private final Paint textPaint;
	private final Paint paintPushed;
	/* Paint used to draw the item images */
	private Paint bitmapPaint = new Paint();
	/* Coordinates of the image that will be render (original source) */
	private final Rect bitmapRect;
	/* Coordinates of the image that will be render (Scaled target) */
	private final Rect targetBitmapRect;

	// event listener
	OnMenuSelectedListener onMenuSelectedListener = null;

	public MainMenu(Context context, AttributeSet attrs) {

		super(context, attrs);

		// A view has no layout params until it is added to a parent, hence the null check.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
    if (lp != null) {
      lp.setMargins(0,0,0,0);
    }

		// This runs before items is assigned, which is why both position methods check items for
		// null. Only the width is applied here.
		this.setSize(ScreenHelper.screenWidth, 60);

		// Sizes are design pixels scaled by ScreenHelper, so the bar is 60 scaled pixels high and
		// default items are 200 wide.
		this.menuHeight = ScreenHelper.getScaled(60);
		this.itemWidth = ScreenHelper.getScaled(200);
		this.itemHeight = ScreenHelper.getScaled(60);
		this.items = new ArrayList<MenuItem>();

		this.backgroundPaint = new Paint();
		// Opaque dark grey, which setBackgroundColor replaces.
		this.backgroundPaint.setColor(0xff323232);

		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setColor(Color.WHITE);
		
		this.bitmapPaint.setAntiAlias(true);
    this.bitmapPaint.setFilterBitmap(true);
    this.bitmapPaint.setDither(true);

		this.paintPushed = new Paint();
		// Opaque green fill drawn behind a pushed item.
		this.paintPushed.setColor(0xff70a965);		
		
		this.bitmapRect = new Rect();
		this.targetBitmapRect = new Rect();
		
		this.transparent.setAlpha(50);
		
	}

  /**
   * Recolours only the painted background rect, not the View background drawable, then repaints.
   */
  @Override
  public void setBackgroundColor(int backgroundColor) {

	  this.backgroundPaint.setColor(backgroundColor);
    this.invalidate();
  }

  /**
   * Resets the width to the full screen width and lays right-aligned items out again against the
   * new edge.
   */
  public void setStyle(int menuStyle) {

	  this.menuWidth = ScreenHelper.screenWidth;

    this.calculatePositionOfRightItems();
  }

  public MenuItem addItem(int id, String caption, Bitmap image) {
		
  	return this.addItem(id, caption, image, this.itemWidth);
  }

  /**
   * Items are appended in call order, so left items of widths 200 and 150 land at x 0 and x 200.
   */
  public MenuItem addItem(int id, String caption, Bitmap image, int width) {
		
  	MenuItem item = new MenuItem();

		item.id = id;
		item.caption = caption;
		item.image = image;

		item.itemWidth = width;
		item.itemHeight = this.itemHeight;

		item.align = MenuItem.LEFT;
		item.isVisible = true;
		this.items.add(item);

		// The recount in calculatePositionOfLeftItems overwrites this increment straight away.
		this.leftCount++;
    this.calculatePositionOfLeftItems();

		return item;
  } 

  public MenuItem addItemRight(int id, String caption, Bitmap image) {
		
  	return this.addItemRight(id, caption, image, this.itemWidth);
  } 

  public MenuItem addItemRight(int id, String caption, Bitmap image, int width) {
		
  	MenuItem item = new MenuItem();

		item.id = id;
		item.caption = caption;
		item.image = image;

		item.itemWidth = width;
		item.itemHeight = this.itemHeight;

		item.align = MenuItem.RIGHT;
		item.isVisible = true;
		// This position is provisional; calculatePositionOfRightItems overwrites it just below
		// using every visible right item in list order.
		item.position = new Point(this.menuWidth - (item.itemWidth * (this.rightCount + 1)), 0);

		this.items.add(item);
		this.rightCount++;
    this.calculatePositionOfRightItems();

		return item;
  } 

  /**
   * Places each visible left item directly after the previous one, starting at x = 0; hidden items
   * take no space.
   */
  private void calculatePositionOfLeftItems() {
  	
  	int position = 0;
  	this.leftCount = 0;
  	
  	if (this.items != null) {
  		
		  for (MenuItem item : this.items) {
		    	
		  	if (item.isVisible && item.align == MenuItem.LEFT) {
		  		
		  		item.position = new Point(position, 0);
		  		this.leftCount++;
		  		position += item.itemWidth;
		  	}
		  }
		}
  }

  /**
   * The first right item added ends up rightmost. Example: with menuWidth 1000 and widths 200 and
   * 150, the items land at x 800 and x 650.
   */
  private void calculatePositionOfRightItems() {
  	
  	int position = 0;
  	this.rightCount = 0;
  	
  	if (this.items != null) {
  		
		  for (MenuItem item : this.items) {
		    	
		  	if (item.isVisible && item.align == MenuItem.RIGHT) {
		  		
		  		position += item.itemWidth;
		  		item.position = new Point(this.menuWidth - position, 0);
		  		this.rightCount++;
		  	}
		  }
		}
  }

	/**
	 * Left items do not depend on the width, so only the right items are laid out again.
	 */
	public void setSize(int width, int orientation) {

    this.menuWidth = width;
    this.calculatePositionOfRightItems();    
  }

	/**
	 * Removes all items and resets the counts; the listener and width stay as they are.
	 */
	public void clear() {

    this.items.clear();
    this.leftCount = 0;
    this.rightCount = 0;
    this.invalidate();
  }

	/**
	 * If several items share the id, the last matching one in the list is the one removed.
	 */
	public void removeItem(int itemId) {

		MenuItem itemToRemove = null;
  	
  	for (MenuItem item : this.items) {
    	
  		if (item.id == itemId) {

  			itemToRemove = item;
  		}
  	}
  	
		if (itemToRemove != null) {
  	
			this.items.remove(itemToRemove);
	    this.invalidate();
		}	
	}
	
	/**
	 * Reports menuWidth by menuHeight whatever constraints the parent passes in the measure specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		this.setMeasuredDimension(this.menuWidth, this.menuHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {

	  // Set default text parameters
		this.setTextPaintDefaultParameters(this.textPaint);

    // The whole bar is painted first so that items draw on top of it.
    this.backRect.set(0, 0, this.menuWidth, this.menuHeight);
		canvas.drawRect(this.backRect, this.backgroundPaint);

		for(MenuItem item : this.items) {
			
    	if (item.isVisible) {

    		// The highlight is inset by 2 scaled pixels at the top-left and by 4 at the
    		// bottom-right.
    		if (item.isPushed) {
    		
    			canvas.drawRect(item.position.x + ScreenHelper.getScaled(2), item.position.y + ScreenHelper.getScaled(2), item.position.x + item.itemWidth - ScreenHelper.getScaled(4), item.position.y + item.itemHeight - ScreenHelper.getScaled(4), this.paintPushed);
    		}

        // The caption baseline sits 40 scaled pixels down inside a 60-pixel item.
        float textY = (float)(item.position.y + ScreenHelper.getScaled(40));

        if (item.isEnabled)
          this.textPaint.setColor(Color.WHITE);
        else
          this.textPaint.setColor(Color.GRAY);

        if (item.align == MenuItem.RIGHT) {
          
          this.textPaint.setTextAlign(Paint.Align.RIGHT);
          // Example: an item at x 800 with width 200 and a caption measuring 60 puts the text's
          // right end at 980 and the image at 800 + 200 - 20 - 60 - 42 = 878.
          int textX = item.position.x + item.itemWidth - ScreenHelper.getScaled(20);
          if (item.caption != null)
            canvas.drawText(item.caption, textX, textY, this.textPaint);

          // The image is placed to the left of the caption
          int imageX = (int) ((item.position.x + item.itemWidth - ScreenHelper.getScaled(20) - (item.caption == null ? 0 : this.textPaint.measureText(item.caption))) - ScreenHelper.getScaled(42));
          // With no caption, the image sits 42 scaled pixels in from the item's right edge.
          if ((item.caption == null) || (item.caption.isEmpty()))
          	imageX =item.position.x + item.itemWidth - ScreenHelper.getScaled(42);
          
          float imageY = (float)(item.position.y + ScreenHelper.getScaled(16));
          // The selected image is shown only while the item is not pushed; if imageSelected is
          // null, nothing is drawn, because drawScaledBitmap skips null bitmaps.
          if (item.isSelected && !item.isPushed)
            this.drawScaledBitmap(canvas, item.imageSelected, imageX, (int)imageY, this.bitmapPaint);
          else if (item.isEnabled)
            this.drawScaledBitmap(canvas, item.image, imageX, (int)imageY, this.bitmapPaint);
          else
            this.drawScaledBitmap(canvas, item.image, imageX, (int)imageY, this.transparent);
        }
        else if (item.align == MenuItem.CENTER) {
          
          // Centered items draw only the caption, with no image, so their caption must not be
          // null.
          this.textPaint.setTextAlign(Paint.Align.CENTER);
          canvas.drawText(item.caption, item.position.x + (item.itemWidth / 2), textY, this.textPaint);

        } else {

          // Left items place the image 5 scaled pixels in and the caption 45 in; the caption is
          // drawn without a null check.
          int imageX = item.position.x + ScreenHelper.getScaled(5);
          float imageY = (float)(item.position.y + ScreenHelper.getScaled(16));
          // A null paint draws the bitmap unchanged, while disabled items use the faded paint.
          Paint paint = item.isEnabled ? null : this.transparent;
          
          if (item.isSelected && !item.isPushed)
          	this.drawScaledBitmap(canvas, item.imageSelected,imageX, (int)imageY, paint);
          else
          	this.drawScaledBitmap(canvas, item.image, imageX, (int)imageY, paint);        
          
          // Title labels switch to a bold 28-pixel typeface just for their own caption.
          if(item.isTitleLabel)
          {
            textPaint.setTypeface(CustomTypeFace.getDroidSansTypeface());
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(ScreenHelper.getScaled(28));
          }
          int textX = item.position.x + ScreenHelper.getScaled(45);
          this.textPaint.setTextAlign(Paint.Align.LEFT);
          canvas.drawText(item.caption, textX, textY, this.textPaint);
          // This restores the text size and bold, but not the typeface, so a title label's
          // typeface stays on the paint for the items drawn after it.
          this.setTextPaintDefaultParameters(this.textPaint);
        }
      }
    }
	}

  /**
   * Text is 19 scaled pixels in landscape on 4:3 screens, 21 in other landscape layouts, and 30 in
   * portrait.
   */
  private void setTextPaintDefaultParameters(Paint paint) {

    boolean is43Resolution = ScreenHelper.screenResolution == ScreenHelper.ScreenResolution.RES4_3;
    if (ScreenHelper.isHorizontal) {
      paint.setTextSize(is43Resolution ? ScreenHelper.getScaled(19) : ScreenHelper.getScaled(21));
    }
    else {
      paint.setTextSize(ScreenHelper.getScaled(30));
    }
    paint.setFakeBoldText(false);
  }
	
	/**
	 * Draws the bitmap at the given position, scaled to the screen scale when it is not 1
	 * @param canvas Canvas where the bitmap will be render
	 * @param bitmap Bitmap to draw
	 * @param x Destination x
	 * @param y Destination y
	 */
	protected void drawScaledBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
		
		// Validate the image
		if (bitmap != null) {
	
			// Check if there is any scale to apply or not
			if (ScreenHelper.getScale() != 1) {
				
				// Source and destination size of image
				bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
				// The whole bitmap is the source and only the destination is scaled, stretching
				// the image to its width and height times the screen scale.
				targetBitmapRect.set(x, y, x + ScreenHelper.getScaled(bitmap.getWidth()), y + ScreenHelper.getScaled(bitmap.getHeight()));
				
				// Render the bitmap
				canvas.drawBitmap(bitmap, bitmapRect, targetBitmapRect, null);
			}
			else {
				
				// At scale 1 the bitmap is drawn at its natural size without building rects.
				canvas.drawBitmap(bitmap, x, y, null);
			}
		}
	}
	
	/**
	 * Draws the bitmap at the given position with the given paint, scaled to the screen scale when it is not 1
	 * @param canvas Canvas where the bitmap will be render
	 * @param bitmap Bitmap to draw
	 * @param x Destination x
	 * @param y Destination y
	 * @param paint Paint used to draw the bitmap
	 */
	protected void drawScaledBitmap(Canvas canvas, Bitmap bitmap, int x, int y, Paint paint) {
		
		// Validate the image
		if (bitmap != null) {
	
			// Check if there is any scale to apply or not
			if (ScreenHelper.getScale() != 1) {
				
				// Source size of image
				bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
				
				int new_width = ScreenHelper.getScaled(bitmap.getWidth());
				int new_height = ScreenHelper.getScaled(bitmap.getHeight());
				
				// Render the bitmap
				targetBitmapRect.set(x, y,  x + new_width, y + new_height);
				// The paint supplies filtering or fading; a null paint draws the bitmap as is.
				canvas.drawBitmap(bitmap, bitmapRect, targetBitmapRect, paint);
			}
			else {
				
				canvas.drawBitmap(bitmap, x, y, paint);
			}
		}
	}

	/**
	 * Returns the first item in list order whose inclusive bounds contain the point, so a point on
	 * the shared edge of two items goes to whichever was added first.
	 */
	private MenuItem getItemByPosition(int x, int y) {
  	
  	
  	for (MenuItem item : this.items) {
    	
  		if (item.isInBounds(x, y)) {
  		
  			return item;
  		}
  	}
  	
  	return null;
  }

  /**
   * Calls straight through; onTouchEvent invokes it on finger up so the standard click handling
   * runs.
   */
  @Override
  public boolean performClick() {

    return super.performClick();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // While disabled, any pending press is cleared and every touch is consumed.
    if (!this.isEnabled()) {
      if (this.pushedItem != null) {
        this.pushedItem.isPushed = false;
        this.pushedItem = null;
        this.invalidate();
      }
      return true;
    }

    // Hit-testing runs only while no item is held, so a gesture stays bound to its item even if
    // the finger slides off. Because it runs for any action, a move or up that lands on an enabled
    // item can bind that item too.
    if (this.pushedItem == null) {

			this.pushedItem = this.getItemByPosition((int)event.getX(), (int)event.getY());
			if ((this.pushedItem != null) && this.pushedItem.isEnabled) {
				
				this.invalidate();
			}
			else {
				this.pushedItem = null;
			}	
		}
		
		if (this.pushedItem != null) {
		
	  	// Actions other than down, up and cancel, such as move, only repaint.
	  	switch (event.getAction()) {
	  	
	  		case MotionEvent.ACTION_DOWN:
			    
	  			this.pushedItem.isPushed = true;
	        break;
	        
	  		// The up event selects the bound item wherever the finger is released, and clearing
	  		// pushedItem afterwards makes the next gesture hit-test again.
	  		case MotionEvent.ACTION_UP:
	  			
	  			this.pushedItem.isPushed = false;
	  			this.performClick();
	  			SendMenuSelected(this.pushedItem);
	  			this.pushedItem = null;
	          break;
	          
	  		case MotionEvent.ACTION_CANCEL:
	  			
	  			this.pushedItem.isPushed = false;
    			this.pushedItem = null;
	          break;
	  	}
	  	
	  	this.invalidate();
    }
	  // Returning true keeps the rest of the gesture coming to this view.
	  return true;	
  }

  public void setOnMenuSelectedListener(OnMenuSelectedListener onMenuSelectedListener) {
  	
  	this.onMenuSelectedListener = onMenuSelectedListener;
  }
  
  /**
   * Does nothing when no listener is set; only one listener is held at a time.
   */
  private void SendMenuSelected(MenuItem item) {

  	if (this.onMenuSelectedListener != null) {
  		
  		this.onMenuSelectedListener.onMenuSelected(this, item.id);
  	}
	}

  /**
   * Same scaled value as the measured height.
   */
  public int getMenuHeight() {

    return this.menuHeight;
  }
}
