package com.obvetor.common.components.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvetor.common.components.pageViewer.OnPageSelectedListener;
import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

/**
 * Strip of page numbers 1..pageCount. When the numbers don't fit, it scrolls them through its own
 * Scroller and listens to that scroller's callbacks.
 */
public class Pager extends View implements OnScrollListener {

	// references
	private OnPageSelectedListener onPageSelectedListener;
	
	// a textPaint to draw the page numbers
	private TextPaint textPaint;
	
	// a paint to draw into it in design mode
	private Paint designPaint;
	
	// the bitmap drawn behind the selected page
	private Bitmap bitmapSelected;
	
	/**
	 * Codes accepted by setSelectionColor.
	 */
	private final int GREEN = 1;
	private final int ORANGE = 2;
	private final int BLUE = 3;
	private final int BROWN = 4;
	
	/**
	 * onMeasure always reports these values, so setSize must be called before layout or the view
	 * measures as 0x0.
	 */
	private int width;										// width set through setSize
	private int height; 									// height set through setSize
	
	private int clickPosition = 0;							// the position of the last click
	private boolean isAutoRefreshed = false;					// keep the selected page when the pages are set 	
	
	/**
	 * Direction of the list
	 * 
	 */
	public enum Orientation {
		horizontal, vertical
	}

	/**
	 * Constructor used by the system when inflate is used
	 * 
	 * @param context
	 * @param attrs
	 */
	public Pager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// init variables
		init();
	}
	
	/**
	 * isAutoRefreshed means that when you set the pages you have to maintain the last selected page
	 * so you don't have to search for the last selected page and reselect it
	 * @param isRefreshed
	 */
	public void setIsAutoRefreshed(boolean isRefreshed) {
		isAutoRefreshed = isRefreshed;
	}

	/**
	 * default colour is green 
	 * but we can change the colour of the selected number
	 * by passing 2 for the orange, 3 for blue and so on
	 * @param colour
	 */
	public void setSelectionColor(int colour) {
		// Values other than GREEN..BROWN match no case and keep the current bitmap, but the view
		// is still redrawn.
		switch (colour) {
		case GREEN:
			bitmapSelected = ImageLibrary.INSTANCE.getImage(R.drawable.page_selected);
			break;
		case ORANGE:
			bitmapSelected = ImageLibrary.INSTANCE.getImage(R.drawable.page_selected_orange);
			break;
		case BLUE:
			bitmapSelected = ImageLibrary.INSTANCE.getImage(R.drawable.page_selected_blue);
			break;
		case BROWN:
			bitmapSelected = ImageLibrary.INSTANCE.getImage(R.drawable.page_selected_brown);
			break;
		}
		invalidate();
	}

	public void setMargins(int leftMargin, int topMargin) {
		// Only RelativeLayout params are handled. Any other LayoutParams type makes this cast
		// throw ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		if (params != null) {
			params.setMargins(leftMargin, topMargin, 0, 0);
		}
	}

	public void setOrientation(Orientation orientationParam) {
		// The bounds are computed along the orientation axis, so they are rebuilt before
		// redrawing.
		orientation = orientationParam;
		initControlBounds();
		invalidate();
	}

	public void setSize(int newWidth, int newHeight) {
		width = newWidth;
		height = newHeight;
		// Sets the measured size directly. onMeasure later reports the same width and height.
		setMeasuredDimension(newWidth, newHeight);
		initControlBounds();
	}
	
	/**
	 * we clear the pager from all the pages but don't kill the instance
	 */
	public void clear() {
		// Zero pages sets currentPage to -1, and onDraw then draws nothing.
		this.setPages(0);
	}

	/**
	 * this is important because isAutoRefreshed is now taken into consideration
	 * the initControlBounds() is called, hence you don't have to call it manually after setting the pages
	 * @param pagesNumber
	 */
	public void setPages(int pagesNumber) {
		// With auto refresh, a current page beyond the new count is kept, so no number is
		// highlighted until another page is selected.
		this.pageCount = pagesNumber;
		
		// if we have 0 page count then no page can be selected
		if (this.pageCount == 0) {
			currentPage = -1;
		} 
		// if auto refresh is selected
		else if (isAutoRefreshed) {
			
			// then if the current page is 1 or -1 we'll set it at 1, 
			// else no change
			// the reason for using <= instead of == is because it might be -1
			if (currentPage <= 1) {
				currentPage = 1;
			}
		} 
		// else if plain simple pager then whenever we add
		// new page count we make the current page the first page always
		else {
			currentPage = 1;
		}
		// The content length is itemSize * pageCount, so the bounds are rebuilt on every count
		// change.
		initControlBounds();
		invalidate();
	}

	public void setDesignMode(boolean mode) {
		isDesignMode = mode;
	}

	// select the current page
	public void setCurrentPage(int pageNumberParam) {
		// make sure the page is changed between 1 and maxPage
		if ((pageNumberParam != currentPage) && (pageNumberParam <= pageCount) && (pageNumberParam > 0)) {
			// Reached only for a new page within 1..pageCount. Unlike performClick, this does not
			// notify onPageSelectedListener.
			currentPage = pageNumberParam;
			scrollToCurrentPage();
			invalidate();
		}
	}

	// get the current page index
	public int getCurrentPageIndex() {
		return currentPage;
	}

	/**
	 * scroll to the current selected page
	 * so check if it is inside the windowBounds or not.
	 * If it is inside then don't do anything,
	 * if it is outside then scroll
	 * 
	 * Orientation - vertical --> pos = controlTop + current*ItemHeight
	 * 				 horizontal -> pos = controlLeft + current*ItemWidth
	 */
	private void scrollToCurrentPage() {
		
		// Pages are 1-based, so this is the far edge of the page. With top 10, itemHeight 40 and
		// page 3, it gives 130 (page 3 spans 90..130).
		float currentPosition = 0;
		
		// get the current position
		if(orientation == Orientation.vertical) {
			currentPosition = controlBounds.top + (currentPage * itemHeight);
		} else {
			currentPosition = controlBounds.left + (currentPage * itemWidth);
		}
		
		// check if we are in the bounds
		boolean isPageInBounds = true;
		if(orientation == Orientation.vertical) {
			// In bounds only when the whole item fits, i.e. its far edge lies after window start +
			// one item and before the window end.
			isPageInBounds = (currentPosition > windowBounds.top + itemHeight) && (currentPosition < windowBounds.bottom);
		} else {
			isPageInBounds = (currentPosition > windowBounds.left + itemWidth) && (currentPosition < windowBounds.right);
		}
		
		// if we are out of the bounds then scroll
		if(!isPageInBounds) {
			// Lets onScrollChanged apply the animated positions to controlBounds.
			performingScroll = true;
			
			// get the amount we need to scroll by
			float scrollOffset = 0;
			if(orientation == Orientation.vertical) {
				
				// if the view top after adding an item is not above the position
				// then the current page lies above the window, otherwise below it
				if(windowBounds.top + itemHeight >= currentPosition) {
					scrollOffset = ((windowBounds.top - currentPosition) + itemHeight);
				} else {
					scrollOffset = (windowBounds.bottom - currentPosition);
				}
			} else { // for horizontal orientation
				
				if(windowBounds.left + itemWidth >= currentPosition) {
					scrollOffset = ((windowBounds.left - currentPosition) + itemWidth);
				} else {
					scrollOffset = (windowBounds.right - currentPosition);
				}
			}
			
			// the new current page is 
			float newCurrentPosition = (orientation == Orientation.vertical ? controlBounds.top : controlBounds.left) + scrollOffset;
			
			// Scroller.scrollTo ignores targets outside its allowed range, and then nothing moves.
			scroller.scrollTo(newCurrentPosition);
		}
		
	}

	/**
	 * set up the contentRect and the windowRect
	 */
	private void initControlBounds() {
		int controlMeasure = 0;
		int initialCoordinate = 0;
		
		// The window always starts at the view origin, in view-local coordinates.
		windowBounds.set(0, 0, width, height);
		
		if (orientation == Orientation.vertical) {
			controlMeasure = (itemHeight * pageCount);

			if (height > controlMeasure) {
				// Centred when the pages fit. With height 300 and 5 pages of 40 (200), the pages
				// start at 50.
				initialCoordinate = (height - controlMeasure) / 2;
			} else {
				// Otherwise they start 5 scaled px in, the same margin Scroller snaps back to at
				// the top.
				initialCoordinate = ScreenHelper.getScaled(5);
			}
			controlBounds.set(0, initialCoordinate, width, initialCoordinate + controlMeasure);
		} else {
			controlMeasure = (itemWidth * pageCount);

			if (width > controlMeasure) {
				initialCoordinate = (width - controlMeasure) / 2;
			} else {
				initialCoordinate = ScreenHelper.getScaled(5);
			}

			controlBounds.set(initialCoordinate, 0, initialCoordinate + controlMeasure, height);
		}
		
		// Scroller copies both rects, so later changes here only reach it through another call.
		scroller.setScrollerBounds(windowBounds, controlBounds);
	}

	/**
	 * function for scrolling to the start of the scroller
	 */
	public void setScrollToStart() {
		scroller.scrollToStart();
	}

	public void setScrollToEnd() {
		scroller.scrollToEnd();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and always reports the size given to setSize.
		setMeasuredDimension(width, height);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// if we have one page then no buttons
		// so fill the screen with transparent color
		if (pageCount > 1) {
			// outline the view if design mode
			if (isDesignMode) {
				canvas.drawRect(0, 0, width - 1, height - 1, designPaint);
			}

			// Start along the scroll axis. Each number is drawn one item further on.
			int controlOffset = 0;

			if (orientation == Orientation.vertical) {
				controlOffset = (int) controlBounds.top;
			} else {
				controlOffset = (int) controlBounds.left;
			}

			// draw the numbers
			int i = 1;
			while (i <= pageCount) {

				if (i == currentPage) {
					// The selected page gets the bitmap at the item's corner and white text drawn
					// over it.
					DrawBitmapHelper.drawBitmap(canvas, bitmapSelected, orientation == Orientation.vertical ? 0 : controlOffset, orientation == Orientation.vertical ? controlOffset : 0, null);
					textPaint.setColor(Color.WHITE);
				} else {
					textPaint.setColor(0xFF666666);
				}
				
				// Text is centre-aligned, so x is the item's centre line at 17 scaled px, and y is
				// the baseline 24 scaled px in.
				canvas.drawText(String.valueOf(i), orientation == Orientation.vertical ? ScreenHelper.getScaled(17) : controlOffset + ScreenHelper.getScaled(17),
						orientation == Orientation.vertical ? controlOffset + ScreenHelper.getScaled(24) : ScreenHelper.getScaled(24), textPaint);
				if (orientation == Orientation.vertical) {
					controlOffset += itemHeight;
				} else {
					controlOffset += itemWidth;
				}

				i++;
			}
		} else {
			// just fill it with transparent color
			canvas.drawColor(Color.TRANSPARENT);
		}
	}

	@Override
	public boolean performClick() {

		// check if the current position is a page
		if ((clickPosition <= pageCount) && (clickPosition > 0)) {
			currentPage = clickPosition;
			sendPageSelectedListener(clickPosition);
			invalidate();
		}

		// super.performClick still runs any OnClickListener after the page handling.
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// only move if we have at least 2 pages
		if (pageCount < 2) {
			// Returning false leaves the touch to the parent when there is nothing to page.
			return false;
		}

		// sending the event to the scroller to handle it
		scroller.registerEvent(event);

		// action for the event
		int action = event.getAction();

		// The scroller has already handled this event, so it saw performingScroll as it was after
		// the previous event.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// init
			performingScroll = false;
			startTouchPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:

			currentMovePoint.set(event.getX(), event.getY());
			// More than 5 px of movement turns the gesture into a scroll, so ACTION_UP is no
			// longer treated as a tap.
			if (computePointsDistance(startTouchPoint, currentMovePoint) > 5 && !performingScroll) {
				performingScroll = true;
			}
			break;
		case MotionEvent.ACTION_UP:

			if (!performingScroll) {
				clickPosition = -1;
				if (orientation == Orientation.vertical) // for vertical orientation
				{
					// Integer division maps the touch to a 1-based page. With top 50 and
					// itemHeight 40, y=95 gives 45/40+1 = 2. performClick drops results outside
					// 1..pageCount.
					clickPosition = (((int) event.getY() - (int) controlBounds.top) / itemHeight) + 1;
				} else // for horizontal orientation
				{
					// Integer division maps the touch to a 1-based page. With left 50 and
					// itemWidth 40, x=95 gives 45/40+1 = 2.
					clickPosition = (((int) event.getX() - (int) controlBounds.left) / itemWidth) + 1;
				}

				performClick();
			}
			break;
		}

		// case we use the touch return true otherwise the parent will receive the event
		return true;
	}

	/**
	 * measure the distance between the start of the touch and the current point
	 */
	private double computePointsDistance(PointF startPoint, PointF currentPoint) {
		double distance = 0;

		// Straight-line distance in pixels, compared against the 5 px tap threshold.
		distance = Math.sqrt(Math.pow((currentPoint.x - startPoint.x), 2) + Math.pow((currentPoint.y - startPoint.y), 2));

		return distance;
	}

	public void setOnPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
		this.onPageSelectedListener = pageSelectedListener;
	}

	private void sendPageSelectedListener(int pageNumber) {

		if (onPageSelectedListener != null) {
			// Passes this view and the 1-based page number.
			onPageSelectedListener.onPageSelected(this, pageNumber);
		}
	}

	/**
	 * when we scroll then move the controlBounds
	 */
	@Override
	public void onScrollChanged(RectF newPosition) {
		// Positions from the scroller are applied only while performingScroll is set.
		if (performingScroll) {
			// Copied, because the scroller reuses the rect it passes.
			controlBounds.set(newPosition);
			invalidate();
		}
	}

	@Override
	public void onScrollEnd() {
		
	}

	@Override
	public void onScrollStart() {
		
	}
	
	private void init() {
		// init height and width
		itemHeight = ScreenHelper.getScaled(40);
		itemWidth = ScreenHelper.getScaled(40);
		
		// text paint
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(ScreenHelper.getScaled(20));
		textPaint.setTypeface(CustomTypeFace.getSegoeLightTypeface());
		textPaint.setTextAlign(Paint.Align.CENTER);

		// read images and texts
		bitmapSelected = ImageLibrary.INSTANCE.getImage(R.drawable.page_selected);

		// init the paint that we'll draw the windowBounds with
		designPaint = new Paint();
		designPaint.setStyle(Paint.Style.STROKE);

		// init the scroller
		scroller = new Scroller();
		// Fling speed cap in px per millisecond, since Scroller computes velocity with units of 1.
		scroller.setMaxVelocity(1);
		// Scroll updates come back to this view's OnScrollListener methods.
		scroller.setOnScrollListener(this);
	}
	

	/**
	 * windowBounds --> the bounds seen on the screen
	 * controlBounds --> the measured bounds
	 */
	private RectF	windowBounds					= new RectF();
	private RectF	controlBounds					= new RectF();

	private Orientation	orientation					= Orientation.vertical;
	
	private int pageCount = 0;							// total number of pages in the list
	/**
	 * -1 means no page is selected. Valid pages are 1..pageCount.
	 */
	private int currentPage = -1;						// the current page selected
	
	private int itemHeight;								// the single page height
	private int itemWidth;								// the single page width
	
	private boolean	isDesignMode					= false;				// draw the view bounds 
	
	// control how the pager works when the pages become
	// larger than the width or height
	private PointF	startTouchPoint					= new PointF();
	private PointF	currentMovePoint				= new PointF();
	private boolean	performingScroll				= false;			// used to know if we changed the scroll at all
	
	// a scroller that can move the pager when it becomes scrollable
	private Scroller scroller;	
}
