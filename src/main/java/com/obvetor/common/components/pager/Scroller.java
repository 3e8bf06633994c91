package com.obvetor.common.components.pager;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.DecelerateInterpolator;

import com.obvetor.common.screen.ScreenHelper;

/**
 * This class needs the content bounds and the window bounds to work
 * the bounds must be set correctly and in onMeasure
 * also on creation it must be set with the current content bounds and the current window bounds
 * 
 */
public class Scroller implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
	
	// direction of the list
	public enum Orientation {
		vertical, horizonal
	}

	private ValueAnimator			scrollToAnimator;	// our scroller that we move using the animator
	/**
	 * Fling cap in px/ms. Over the 300 ms projection, 0.5 allows at most 150 px of momentum.
	 */
	private float					MAX_VELOCITY			= 0.5f;		// the maximum velocity for scrolling
	/**
	 * How far past the window edge the content may be dragged before the drag is clamped.
	 */
	private int						SCROLL_MARGIN 			= ScreenHelper.getScaled(150);
	private long					SCROLL_ANIMATION_TIME	= 300;		// milliseconds -- the scroll animation time

	private VelocityTracker			velocityTracker;
	private boolean					isScrollNeeded;
	private float					startPositionScroll;
	private float					scrollOffset;
	private boolean					whileScrolling;
	private boolean					needScrollDown;
	private boolean					needScrollUp;
	
	// our listener
	private OnScrollListener 		listener;	
	
	// the window and the content shown in it
	private RectF					windowRect				= new RectF();
	private RectF					contentRect				= new RectF();
	private RectF					updateScroll			= new RectF();	// the rect used to update the updateScroll
	
	private Orientation				orientation;
	
	/**
	 * Default constructor with default values
	 */
	public Scroller() {
		
		// set up the scrollToAnimator for the Scroller. See
		// onAnimationUpdate
		scrollToAnimator = new ValueAnimator();
		// This object receives both frame updates and start/end events.
		scrollToAnimator.addUpdateListener(this);
		scrollToAnimator.addListener(this);
		scrollToAnimator.setDuration(SCROLL_ANIMATION_TIME);
		scrollToAnimator.setInterpolator(new DecelerateInterpolator(1));
		
		// we default to vertical orientation
		orientation = Orientation.vertical;
	}
	
	/**
	 * Create a Scroller with predefined windowRect and contentRect
	 * 
	 * @param windowRect
	 * @param contentRect
	 */
	public Scroller(RectF windowRect, RectF contentRect) {
		
		this();
		// Copies the values, so later changes to the caller's rects are not seen.
		this.windowRect.set(windowRect);
		this.contentRect.set(contentRect);
	}
	
	/**
	 * Set the OnScrollListener
	 * 
	 * @param listener
	 */
	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Set the max velocity for the Scroller
	 * 
	 * @param value
	 */
	public void setMaxVelocity(float value) {
		// Applied at the next fling through computeCurrentVelocity.
		MAX_VELOCITY = value;
	}
	
	/**
	 * Set the scrollToAnimator animation time
	 * 
	 * @param time
	 */
	public void setScrollAnimationTime(long time) {
		// Non-positive times are ignored.
		if(time > 0) {
			SCROLL_ANIMATION_TIME = time;
			scrollToAnimator.setDuration(SCROLL_ANIMATION_TIME);
		}
	}
	
	/**
	 * Set the control TimeInterpolator
	 * 
	 * @param value
	 */
	public void setTimeInterpolaror(TimeInterpolator value) {
		if(value != null) {
			scrollToAnimator.setInterpolator(value);
		}
	}
	
	/**
	 * Set the bounds of the window and the bounds of the content
	 * This must be done in onMeasure right after the view size is known
	 * 
	 * @param windowRect
	 * @param contentRect
	 */
	public void setScrollerBounds(RectF windowRect, RectF contentRect) {
		// Copies the values. Pager calls this whenever its bounds change.
		this.windowRect.set(windowRect);
		this.contentRect.set(contentRect);
	}
	
	
	/**
	 * These return the internal rects, so changing them changes the scroller's state directly.
	 */
	public RectF getContentBounds() { return contentRect; }
	public RectF getWindowBounds() { return windowRect; }

	/**
	 * Register a MotionEvent with the Scroller
	 * and handles it
	 * 
	 * @param event
	 */
	public void registerEvent(MotionEvent event) {
		// Coordinate along the scroll axis.
		float y = 0;
		
		// get the initial point
		if(orientation == Orientation.vertical) {
			y = event.getY();
		} else {
			y = event.getX();
		}
		
		// action for the event
		int action = event.getAction();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// init
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			
			whileScrolling = false;
			startPositionScroll = y;
			
			if(orientation == Orientation.vertical) {
				// Vertical content scrolls only when it is taller than the window.
				isScrollNeeded = windowRect.height() < contentRect.height();
			} else {
				isScrollNeeded = contentRect.width() < contentRect.width();
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			//  if no scroll needed because the view is smaller then no need to do anything
			if(!isScrollNeeded) {
				// Without a scroll, whileScrolling stays false, so ACTION_UP starts no animation.
				return;
			}
			
			velocityTracker.addMovement(event);
			
			// Total offset from the down point, not a per-move delta. contentRect stays put during
			// the drag, and only updateScroll is shifted.
			scrollOffset = y - startPositionScroll;
			
			// if not zero then we can scroll
			if((scrollOffset != 0) && !whileScrolling) {
				// notify the listener if he's not null
				if(listener != null) {
					listener.onScrollStart();
				}
				
				whileScrolling = true;
			}
			
			// check the top and the bottom value
			if(orientation == Orientation.vertical) {
				
				// if the top has passed the upper position then we make it so
				if(contentRect.top + scrollOffset > windowRect.top + SCROLL_MARGIN) {
					// Clamp example: window top 0, margin 150, content top 5. A +200 drag becomes
					// 145, so the top stops at 150.
					scrollOffset = windowRect.top + SCROLL_MARGIN - contentRect.top;
				}
				// if the bottom has passed the lower position then we make it so
				else if(contentRect.bottom + scrollOffset < windowRect.bottom - SCROLL_MARGIN) {
					scrollOffset = (windowRect.bottom - SCROLL_MARGIN) - contentRect.bottom;
				}
				
			} else {
				
				// if the top has passed the upper position then we make it so
				if(contentRect.left + scrollOffset > windowRect.left + SCROLL_MARGIN) {
					scrollOffset = windowRect.top + SCROLL_MARGIN - contentRect.top;
				}
				// if the bottom has passed the lower position then we make it so
				else if(contentRect.right + scrollOffset < windowRect.right - SCROLL_MARGIN) {
					scrollOffset = (windowRect.bottom - SCROLL_MARGIN) - contentRect.bottom;
				}
								
			}
			
			// find out where we are -- if we will need scroll up or scroll down
			float left = 0, right = 0, top = 0, bottom = 0;
			
			// get the top of the contentRect
			top = orientation == Orientation.vertical ? contentRect.top : contentRect.left;
			top += scrollOffset;
			
			// get the top of the windowRect
			left = orientation == Orientation.vertical ? windowRect.top : windowRect.left;
			
			// get the bottom of the contentRect
			bottom = orientation == Orientation.vertical ? contentRect.bottom : contentRect.right;
			bottom += scrollOffset;
			
			// get the bottom of the windowRect
			right = orientation == Orientation.vertical ? windowRect.bottom : windowRect.right;
			
			// if we're scrolling down and the top is going above the left
			if(scrollOffset > 0 && top > left) {
				// The flags stay set until an animation ends, and they choose the snap-back on
				// release.
				needScrollUp = true;
				needScrollDown = false;
			} 
			// if we're scrolling up and the bottom is going beneath the right 
			else if(scrollOffset < 0 && bottom < right) {
				needScrollUp = false;
				needScrollDown = true;
			}
			
			updateScroll();
			break;
			
		case MotionEvent.ACTION_UP:
			if(whileScrolling) {
				// Let us know where to start drawing the Boxes on the Y axis.
				if(needScrollUp) {
					// we'll need to make our animator scroll back up. The
					// position to which it needs to be before doing so is
					// calculated in a way that avoids having to wait for the
					// onAnimationUpdate method to first call setContentsPosition below
					setContentsPosition(contentRect.top + scrollOffset);
					// Commits the drag, then animates the top back to the 5 scaled px margin Pager
					// also uses.
					scrollToAnimator.setFloatValues((int)contentRect.top, ScreenHelper.getScaled(5)/*5dp top margin for the boxes*/);
					scrollToAnimator.start();
				} else if (needScrollDown) {
					setContentsPosition(contentRect.top + scrollOffset);
					
					// If the bottom ended at 550 in a 600 high window, diff is 50 and the content
					// moves down 50.
					float diff = windowRect.bottom - contentRect.bottom;
					scrollToAnimator.setFloatValues((int)contentRect.top, (int)(contentRect.top + diff) );
					scrollToAnimator.start();
				}
				// Else we'll apply some physics to simulate the user letting
				// his/her finger go and have momentum scroll the Boxes.
				else {
					velocityTracker.addMovement(event);
					// Units of 1 give px per millisecond, capped at MAX_VELOCITY.
					velocityTracker.computeCurrentVelocity(1,  MAX_VELOCITY);
					float velocity = velocityTracker.getYVelocity();
					
					// Projects the fling over the animation time. Top -100, offset -20 and
					// velocity -0.5 give -120 - 150 = -270.
					int newDistance =  (int) (contentRect.top + scrollOffset + (int) ( SCROLL_ANIMATION_TIME * velocity ));
					
					// make sure the scrolling does not go beyond the top
					// and bottom if it does then make it so we don't have white
					// space
					if (newDistance > 0) {
						newDistance = 0;
					} else if (newDistance < (windowRect.height() - contentRect.height())) {
						newDistance = (int) (windowRect.height() - contentRect.height());
					}
					
					// reach out easingly
					scrollToAnimator.setInterpolator(new DecelerateInterpolator(1));
					scrollToAnimator.setFloatValues((int) (contentRect.top + scrollOffset), newDistance);
					scrollToAnimator.start();
					
				}
			}
			
			// reset the state and recycle the velocity tracker 
			whileScrolling = false;
			// Clears the drag offset. Later reports come from contentRect as the animator moves
			// it.
			scrollOffset = 0;
			// The tracker is released and must not be used until the next ACTION_DOWN.
			velocityTracker.recycle();
			
			updateScroll();
			break;
		}
	}

	/**
	 * we will scroll up and down according to the scrollOffset
	 * so let say that we are at top=5 and we started scrolling with scrollOffset=25
	 * then the current contentRect becomes with top 25. So we'll have updateScroll and not contentRect
	 * 
	 * @param scrollOffset
	 */
	public void scrollTo(float scrollOffset) {
		
		// set up the animator then start moving the boxes
		if(orientation == Orientation.vertical) {
			// Takes an absolute content start, not a delta. Targets outside [window - content, 0]
			// are ignored. For window 400 and content 800, that is -400..0.
			if (scrollOffset < (windowRect.height() - contentRect.height()) || scrollOffset > 0) {
				return;
			}
		} else {
			if (scrollOffset < (windowRect.width() - contentRect.width()) || scrollOffset > 0) {
				return;
			}
		}
		
		// Animates from the current content start.
		scrollToAnimator.setFloatValues(orientation == Orientation.vertical ? contentRect.top : contentRect.left , scrollOffset);
		scrollToAnimator.start();
	}
	
	public void scrollToStart() {
		
		float diff = orientation == Orientation.vertical ? (windowRect.top - contentRect.top) + ScreenHelper.getScaled(5) : (windowRect.left - contentRect.left) + ScreenHelper.getScaled(5);
		
		// set up the animator target
		scrollToAnimator.setFloatValues(orientation == Orientation.vertical ? contentRect.top : contentRect.left, orientation == Orientation.vertical ? contentRect.top + diff : contentRect.left + diff);
		scrollToAnimator.start();
	}
	
	public void scrollToEnd() {
		
		// set up the animator target
		float diff = orientation == Orientation.vertical ? (windowRect.bottom - contentRect.bottom) : (windowRect.right - contentRect.right);
		
		scrollToAnimator.setFloatValues(orientation == Orientation.vertical ? contentRect.top : contentRect.left, orientation == Orientation.vertical ? contentRect.top + diff : contentRect.left + diff);
		scrollToAnimator.start();
	}
	
	/**
	 * Update the updateScroll with the new scroll then alert the listener
	 */
	private void updateScroll() {
		// One rect is reused for every report, so listeners must copy it to keep it.
		updateScroll.set(contentRect);
		if (orientation == Orientation.vertical) {
			updateScroll.top += scrollOffset;
			updateScroll.bottom += scrollOffset;
		} else {
			updateScroll.left += scrollOffset;
			updateScroll.right += scrollOffset;
		}

		// send the new scroll position
		if (listener != null) {
			listener.onScrollChanged(updateScroll);
		}
	}
	
	private void setContentsPosition(float position) {
		
		if(orientation == Orientation.vertical) {
			// Moves only the start and keeps the content size.
			contentRect.set(contentRect.left, position, contentRect.right, position + contentRect.height());
		} else {
			contentRect.set(position, contentRect.top, position + contentRect.width(), contentRect.bottom);
		}
	}
	
	// scrollToAnimator functions
	
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		scrollOffset = 0;
		// Every animation end clears the snap flags, so the next drag decides afresh.
		needScrollUp = needScrollDown = false;
		
		// notify the listener that we stopped scrolling if not null
		if(listener != null) {
			listener.onScrollEnd();
		}
	}
	
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		
		// we got a call that we gonna scroll. So if its not null then notify him
		// that we are moving
		if(listener != null) {
			// A drag followed by a release animation reports onScrollStart twice: once here and
			// once from the first move.
			listener.onScrollStart();
		}
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Values are set with setFloatValues, so the animated value is a Float.
		Float value = (Float)animation.getAnimatedValue();
		// Commits each frame into contentRect. scrollOffset is zero after release, so the report
		// equals contentRect.
		setContentsPosition(value);
		updateScroll();
	}
}
