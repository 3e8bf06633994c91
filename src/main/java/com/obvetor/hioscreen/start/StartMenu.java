/*
 * A custom bar View holding one "next" item anchored at its right end. A touch down hit-tests the
 * item and marks it pushed so onDraw paints a highlight. Lifting the finger sends the item's id,
 * 2, to the registered listener. setSize has to run before the first draw, since the item's
 * position is assigned only there; pushedItem carries the touched item from down to up.
 */
package com.obvetor.hioscreen.start;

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

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.i18n.MsgCloud;

public class StartMenu extends View {
    private int menuWidth;
    private int menuHeight;

    //The pushed item
    private MenuItem pushedItem;
        
    //region Painting
    final private Rect backRect = new Rect();
    
    //Graphics elements
    
    final private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final private Paint backgroundPaint;
    final private Paint backgroundPushed;
    final private Paint titlePaint;

    /**
     * The only item in the bar; getItemByPosition can return nothing else.
     */
    private final MenuItem item_Continue;

    private final Paint bitmapPaint;
    private final Rect bitmapRect;
    private final Rect targetBitmapRect;
    //endregion Painting
    
    OnMenuSelectedListener onMenuSelectedListener = null;

  /**
   * The height defaults to 60 scaled while the width stays 0 until setSize is called.
   */
  public StartMenu(Context context, AttributeSet attr) {
      super(context, attr);

      menuHeight = Utils.pxToDp(60);
      
      //Paints
      textPaint.setColor(0xFFFFFFFF);
      textPaint.setTextSize(Utils.pxToDp(22));

      backgroundPaint = new Paint();
      backgroundPaint.setColor(0xFF323232);
      backgroundPushed = new Paint();
      backgroundPushed.setColor(0xFF70A965);
      titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      titlePaint.setColor(0xFFEEEEEE);
      titlePaint.setTextSize(Utils.pxToDp(36));
      titlePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf"));

      item_Continue = new MenuItem();
      item_Continue.id = 2;
      item_Continue.image = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_next);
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

  /**
   * Text sizes are re-applied so they follow the current scale.
   */
  public void setSize(int w, int h) {
    menuWidth = w;
    menuHeight = h;

    textPaint.setTextSize(Utils.pxToDp(22));

    titlePaint.setTextSize(Utils.pxToDp(36));

    // Fixes the item at 200 scaled wide, flush right, at full bar height: with w = 1280 and
    // pxToDp(200) = 200, it starts at x = 1080.
    item_Continue.itemWidth = Utils.pxToDp(200);
    item_Continue.position = new Point(menuWidth - item_Continue.itemWidth, 0);
    item_Continue.itemHeight = h;
  }

  @Override
  public void onDraw(Canvas canvas) {
    //Background
    backRect.set(0,0, menuWidth, menuHeight);
    canvas.drawRect(backRect, backgroundPaint);

      //Next button
      if (item_Continue.isPushed) {
        // The highlight is inset 2 from the top-left and 4 from the bottom-right of the item.
        canvas.drawRect(item_Continue.position.x + Utils.pxToDp(2), item_Continue.position.y + Utils.pxToDp(2), item_Continue.position.x + item_Continue.itemWidth - Utils.pxToDp(4), item_Continue.position.y + item_Continue.itemHeight - Utils.pxToDp(4), backgroundPushed);
      }
        bitmapPaint.setAlpha(255);

        // Because setSize makes the item as tall as the bar, startTextY is 0 and the text baseline
        // lands 40 scaled from the top; actY centres the scaled icon vertically.
        int startTextY = (menuHeight - item_Continue.itemHeight) / 2;
        int actY = (menuHeight - Utils.pxToDp(item_Continue.image.getHeight())) / 2;

        int startX;
        // startX is where the caption would start if centred in the item; the icon is drawn 30 to
        // its left and the text 20 to its right.
        startX = (int) (item_Continue.position.x + (item_Continue.itemWidth - textPaint.measureText(item_Continue.caption)) / 2);
        drawScaledBitmap(canvas, item_Continue.image, startX - Utils.pxToDp(30), actY, bitmapPaint);

        canvas.drawText(item_Continue.caption, startX + Utils.pxToDp(20), startTextY + Utils.pxToDp(40), textPaint);
  }

  /**
   * A null bitmap draws nothing. At a scale other than 1, the whole source is stretched into a
   * rectangle sized by pxToDp of its dimensions; otherwise it is drawn pixel for pixel.
   */
  protected void drawScaledBitmap(Canvas canvas, Bitmap bitmap, int left, int top, Paint painter) {
      if (bitmap == null) {
          return;
      }
      if (Utils.getScale() != 1.0) {
          bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
          targetBitmapRect.set(left, top, left + Utils.pxToDp(bitmap.getWidth()), top + Utils.pxToDp(bitmap.getHeight()));

          canvas.drawBitmap(bitmap, bitmapRect, targetBitmapRect, painter);
      } else {
          canvas.drawBitmap(bitmap, left, top, painter);
      }
  }

  /**
   * Returns null for a touch outside the item.
   */
  private MenuItem getItemByPosition(int x, int y) {
        MenuItem retorno = null;

        if (item_Continue.isInBounds(x, y)) {
            retorno = item_Continue;
        }

        return retorno;
  }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

      // UP fires the selection even if the finger moved off the item, because bounds are checked
      // only on DOWN; CANCEL clears the state without firing.
      switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pushedItem = getItemByPosition((int) event.getX(), (int) event.getY());
                if (pushedItem != null) pushedItem.isPushed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (pushedItem != null) {
                    sendMenuSelected(pushedItem);
                    pushedItem.isPushed = false;
                    pushedItem = null;
                    this.performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pushedItem != null) {
                    pushedItem.isPushed = false;
                    pushedItem = null;
                }
                break;
        }
        
      // Redraws after every event and always returns true, so the view keeps receiving the rest of
      // the gesture.
      this.invalidate();
      return true;
  }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        onMenuSelectedListener = listener;
    }

    /**
     * A tap is silently dropped when no listener is registered.
     */
    private void sendMenuSelected(MenuItem mi) {
        if (onMenuSelectedListener != null) {
            onMenuSelectedListener.onMenuSelected(this, mi.id);
        }
    }
}
