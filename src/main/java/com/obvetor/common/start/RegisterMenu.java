/*
 * Draws a black bar with two tappable items, cancel at the left edge and continue at the right,
 * and reports a completed tap on either to a listener. The constructor builds the paints and both
 * items, each with a 50x50 icon and a caption from MsgCloud. Item positions and heights are
 * assigned only in setSize, so it has to run before the first draw or touch. onTouchEvent stores
 * the item under ACTION_DOWN in pushedItem and marks it pushed. ACTION_UP sends that item's id
 * through sendMenuSelected and clears the state, while ACTION_CANCEL clears it without notifying.
 */
package com.obvetor.common.start;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obvetor.common.Utils;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hioscreen.R;

/*
 * Display of alternatives to register the device.
 */
public class RegisterMenu extends View {

	/**
	 * Starting height of the bar; setSize replaces it with the height it is given.
	 */
	private int menuHeight = Utils.pxToDp(60);
	/**
	 * Stays zero until setSize runs, and onDraw uses it as the background width.
	 */
	private int menuWidth;
	/**
	 * Reused on every frame so onDraw does not allocate a new rect each time it draws.
	 */
	private final Rect backRect = new Rect();
	private final MenuItem item_Continue;
	private final MenuItem item_Cancel;
	/**
	 * Item that received the last ACTION_DOWN, or null when that touch landed outside both items
	 * or the gesture has already ended.
	 */
	private MenuItem pushedItem;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint backgroundPaint;
	/**
	 * Fill drawn behind an item while its isPushed flag is set.
	 */
	private final Paint backgroundPushed;
	private final Paint titlePaint;

	// Menu item identifiers
	public static final int ITEM_CONTINUE = 1;
	/**
	 * These values reach the listener as the second argument of onMenuSelected.
	 */
	public static final int ITEM_CANCEL = 2;

	// Interface for notify when menu item is selected
	OnMenuSelectedListener onMenuSelectedListener = null;

	private final Paint bitmapPaint;
	/**
	 * Source and destination rects that drawScaledBitmap reuses when it stretches an icon.
	 */
	private final Rect bitmapRect;
	private final Rect targetBitmapRect;

	public RegisterMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextSize(Utils.pxToDp(22));
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xFF000000);
		backgroundPushed = new Paint();
		backgroundPushed.setColor(0xFF70A965);

		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setColor(0xFFEEEEEE);
		titlePaint.setTextSize(Utils.pxToDp(36));
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf");
		titlePaint.setTypeface(typeFace);

		item_Continue = new MenuItem();
		item_Continue.id = ITEM_CONTINUE;
		// The drawable is decoded and then scaled to 50x50 bitmap pixels with filtering;
		// drawScaledBitmap later maps that size to the screen.
		item_Continue.image = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hbm_continue), 50, 50,
				true);
		item_Continue.itemWidth = Utils.pxToDp(200);
		item_Continue.itemWidth = Utils.pxToDp(60);
		item_Continue.setCaption(MsgCloud.getMessage("next"));

		item_Cancel = new MenuItem();
		item_Cancel.id = ITEM_CANCEL;
		item_Cancel.image = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hbm_back), 50, 50, true);
		item_Cancel.itemWidth = Utils.pxToDp(180);
		item_Cancel.setCaption(MsgCloud.getMessage("exit"));

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
		bitmapRect = new Rect();
		targetBitmapRect = new Rect();
	}

	/**
	 * 
	 * Defines the dimensions.
	 * 
	 * @param width
	 * @param height
	 */
	public void setSize(int width, int height) {
	    // The cast requires the parent to be a LinearLayout; setting params.height makes the
	    // view's layout height match the bar height.
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
	    params.height = height;
		menuWidth = width;
		menuHeight = height;
		textPaint.setTextSize(Utils.pxToDp(22));
		titlePaint.setTextSize(Utils.pxToDp(36));
		item_Continue.itemWidth = Utils.pxToDp(200);
		// Position of item
		item_Continue.position = new Point(menuWidth - item_Continue.itemWidth, 0);
		item_Continue.itemHeight = height;
		// Position of item
		item_Cancel.itemWidth = Utils.pxToDp(180);
		// The cancel item is anchored at the top-left corner.
		item_Cancel.position = new Point(0, 0);
		item_Cancel.itemHeight = height;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Header background
		backRect.set(0, 0, menuWidth, menuHeight);
		canvas.drawRect(backRect, backgroundPaint);

		drawMenuItem(item_Continue, canvas);
		drawMenuItem(item_Cancel, canvas);
	}

	private void drawMenuItem(MenuItem item, Canvas canvas) {
		// Pushed
		if (item.isPushed) {
			// Highlight inset: the left and top edges move in by 2 units, and the right and bottom
			// edges pull back by 4 units.
			canvas.drawRect(item.position.x + Utils.pxToDp(2), item.position.y + Utils.pxToDp(2), item.position.x + item.itemWidth - Utils.pxToDp(4),
					item.position.y + item.itemHeight - Utils.pxToDp(4), backgroundPushed);
		}
		bitmapPaint.setAlpha(255);
		// After setSize, itemHeight equals menuHeight, so y is 0 and the caption baseline ends up
		// pxToDp(45) from the top.
		int y = (menuHeight - item.itemHeight) / 2;
		int yImagem = (menuHeight - Utils.pxToDp(item.image.getHeight())) / 2; // Center the image
		// Centers the caption width inside the item. For example, position.x 600, itemWidth 200
		// and a caption 80 wide give x = 660; the icon then starts 30 units left of that point and
		// the text 20 units right of it.
		int x = (int) (item.position.x + (item.itemWidth - textPaint.measureText(item.caption)) / 2);

		drawScaledBitmap(canvas, item.image, x - Utils.pxToDp(30), yImagem, bitmapPaint);
		canvas.drawText(item.caption, x + Utils.pxToDp(20), y + Utils.pxToDp(45), textPaint);
	}

	protected void drawScaledBitmap(Canvas canvas, Bitmap bitmap, int x, int y, Paint paint) {
		if (bitmap != null) {
			// At scale 1 the bitmap is drawn at its pixel size; otherwise its full pixel rect is
			// stretched into a rect sized by Utils.pxToDp of its width and height.
			if (Utils.getScale() != 1) {
				bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
				targetBitmapRect.set(x, y, x + Utils.pxToDp(bitmap.getWidth()), y + Utils.pxToDp(bitmap.getHeight()));
				canvas.drawBitmap(bitmap, bitmapRect, targetBitmapRect, paint);
			} else {
				canvas.drawBitmap(bitmap, x, y, paint);
			}
		}
	}

	/**
	 * Returns the item in the specified position.
	 * 
	 * @param x
	 * @param y
	 * @return the item at that position, or null
	 */
	private MenuItem getItemByPosition(int x, int y) {
		// Continue is tested first, so it wins wherever the two items' bounds overlap.
		if (item_Continue.isInBounds(x, y)) {
			return item_Continue;
		}
		if (item_Cancel.isInBounds(x, y)) {
			return item_Cancel;
		}
		return null;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Actions other than these three fall through the switch and only trigger the redraw
		// below.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			MenuItem item = getItemByPosition((int) event.getX(), (int) event.getY());
			// A down outside both items leaves pushedItem null, so the matching ACTION_UP does
			// nothing.
			pushedItem = item;
			if (pushedItem != null) {
				pushedItem.isPushed = true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (pushedItem != null) {
				// Click the pushed
				sendMenuSelected(pushedItem);
				pushedItem.isPushed = false;
				pushedItem = null;
				performClick();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (pushedItem != null) {
				pushedItem.isPushed = false;
				pushedItem = null;
			}
			break;
		}

		// Redraws after every event so the highlight tracks the current isPushed state.
		invalidate();

		// Returning true for every event keeps the rest of the gesture, including ACTION_UP,
		// coming to this view.
		return true;
	}

	/**
	 * Set a listener for to receive notification of click of menu item.
	 * 
	 * @param listener
	 */
	public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
		onMenuSelectedListener = listener;
	}

	/**
	 * Notifies that a menu item has been clicked
	 * 
	 * @param item
	 *            clicked menu item
	 */
	private void sendMenuSelected(MenuItem item) {
		if (onMenuSelectedListener != null) {
			onMenuSelectedListener.onMenuSelected(this, item.id);
		}
	}

}
