/*
 * Draws button and icon bitmaps for the message box, either at their own size adjusted by the
 * app's scale or stretched to a given width with proportional height. Both methods reuse the same
 * two static rectangles, overwriting them on every call.
 */
package com.obvetor.hioscreen.messagebox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvetor.hioscreen.Utils;

public class DrawBitmapHelper {

    private static final Rect bitmapRect = new Rect();
    private static final Rect targetBitmapRect = new Rect();

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, Paint paint) {
        // A null bitmap draws nothing here, unlike drawFixedWidthBitmap.
        if(bitmap==null)
            return;

        if(Utils.getScale()!=1) {
            bitmapRect.set(0,0, bitmap.getWidth(),bitmap.getHeight());
            targetBitmapRect.set(x,y, x + Utils.pxToDp(bitmap.getWidth()), y + Utils.pxToDp(bitmap.getHeight()));
            canvas.drawBitmap(bitmap, bitmapRect, targetBitmapRect, paint);
        } else {
            canvas.drawBitmap(bitmap, x, y, paint);
        }
    }

    public static void drawFixedWidthBitmap(Canvas canvas, Bitmap bitmap, int x, int y, int width, Paint paint) {
        // Height keeps the aspect ratio with integer division: a 140x60 bitmap drawn 105 wide
        // gives 60*105/140 = 45. The bitmap must be non-null with a nonzero width.
        int height = bitmap.getHeight() * width / bitmap.getWidth();

        bitmapRect.set(0,0, bitmap.getWidth(),bitmap.getHeight());
        targetBitmapRect.set(x,y, x + width, y + height);

        canvas.drawBitmap(bitmap, bitmapRect, targetBitmapRect, paint);
    }
}
