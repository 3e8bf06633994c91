/*
 * Draws a black bar with a single continue item at its right edge and reports a tap on it to a
 * listener as id 2. The constructor prepares the paints and the item, with a 50x50 icon and a
 * caption from MsgCloud. setSize sets the bar size, the item's position and its height, and both
 * onDraw and the hit test read those values, so setSize has to run first. onTouchEvent marks the
 * item pushed on ACTION_DOWN inside it. ACTION_UP notifies the listener and clears the state,
 * while ACTION_CANCEL clears it without notifying.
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

import com.obvetor.common.Utils;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hioscreen.R;

public class StartMenu extends View {

	/**
	 * Starting height of the bar until setSize supplies the real one.
	 */
	private int menuHeight = Utils.pxToDp(60);
	private int menuWidth;
	private final Rect backRect = new Rect();
	private final MenuItem item_Continue;
	/**
	 * The item pressed by the current gesture, or null when the down landed outside it.
	 */
	private MenuItem pushedItem;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint backgroundPaint;
	private final Paint backgroundPushed;
	private final Paint titlePaint;

	private final Paint bitmapPaint;
	private final Rect bitmapRect;
	private final Rect targetBitmapRect;

	/**
	 * While this is null, taps are handled and redrawn but produce no callback.
	 */
	OnMenuSelectedListener onMenuSelectedListener = null;

	public StartMenu(Context context, AttributeSet attrs) {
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
		// This id is what onMenuSelected receives when the item is tapped.
		item_Continue.id = 2;
		item_Continue.image = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hbm_continue), 50, 50,
				true);
		item_Continue.itemWidth = Utils.pxToDp(200);
		item_Continue.itemWidth = Utils.pxToDp(60);
		item_Continue.setCaption(MsgCloud.getMessage("next"));

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
		bitmapRect = new Rect();
		targetBitmapRect = new Rect();
	}

	public void setSize(int width, int height) {
		menuWidth = width;
		menuHeight = height;
		textPaint.setTextSize(Utils.pxToDp(22));
		titlePaint.setTextSize(Utils.pxToDp(36));
		item_Continue.itemWidth = Utils.pxToDp(200);
		// Position the item
		item_Continue.position = new Point(menuWidth - item_Continue.itemWidth, 0);
		item_Continue.itemHeight = height;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Header background
		backRect.set(0, 0, menuWidth, menuHeight);
		canvas.drawRect(backRect, backgroundPaint);
		// Pushed
		if (item_Continue.isPushed) {
			canvas.drawRect(item_Continue.position.x + Utils.pxToDp(2), item_Continue.position.y + Utils.pxToDp(2),
					item_Continue.position.x + item_Continue.itemWidth - Utils.pxToDp(4), item_Continue.position.y + item_Continue.itemHeight
							- Utils.pxToDp(4), backgroundPushed);
		}
		bitmapPaint.setAlpha(255);
		// y is 0 once setSize has made itemHeight equal to menuHeight, so the caption baseline
		// sits pxToDp(45) below the top.
		int y = (menuHeight - item_Continue.itemHeight) / 2;
		int yImagem = (menuHeight - Utils.pxToDp(item_Continue.image.getHeight())) / 2; // Center the image
		// Left point of a caption centered in the item. For example, position.x 520, itemWidth 200
		// and a caption 60 wide give x = 590.
		int x = (int) (item_Continue.position.x + (item_Continue.itemWidth - textPaint.measureText(item_Continue.caption)) / 2);

		// The icon is placed 30 units left of the centering point and the text 20 units right of
		// it.
		drawScaledBitmap(canvas, item_Continue.image, x - Utils.pxToDp(30), yImagem, bitmapPaint);
		canvas.drawText(item_Continue.caption, x + Utils.pxToDp(20), y + Utils.pxToDp(45), textPaint);
	}

	protected void drawScaledBitmap(Canvas canvas, Bitmap bitmap, int x, int y, Paint paint) {
		if (bitmap != null) {
			// Uses plain drawing at scale 1; otherwise the bitmap's full pixel rect is stretched
			// to Utils.pxToDp of its width and height.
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
		// Only one item can be hit, so anything outside it returns null.
		if (item_Continue.isInBounds(x, y)) {
			return item_Continue;
		}
		return null;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Other actions, such as moves, skip the switch and only cause a redraw.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			MenuItem item = getItemByPosition((int) event.getX(), (int) event.getY());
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

		// Invalidating on every event keeps the highlight in step with isPushed.
		invalidate();

		// Claiming every event keeps this view receiving the rest of the gesture, so the later
		// ACTION_UP arrives here.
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
