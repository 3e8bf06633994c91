/*
 * Draws bitmaps onto a Canvas, either resized through the scale in Utils or stretched to a fixed
 * width while keeping the aspect ratio. Both methods overwrite the same two static Rect objects on
 * each call.
 */
package com.obvetor.common.messagebox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvetor.common.Utils;

public class DrawBitmapHelper {

    private static final Rect bitmapRect = new Rect();
    private final static Rect targetBitmapRect = new Rect();

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, Paint painter) {
        if (bitmap != null) {
            // At scale 1 the bitmap is drawn at its own pixel size. At any other scale, the
            // destination width and height come from Utils.pxToDp, and the source rectangle is the
            // whole bitmap.
            if (Utils.getScale() != 1) {
                bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                targetBitmapRect.set(x, y, x + Utils.pxToDp(bitmap.getWidth()), y + Utils.pxToDp(bitmap.getHeight()));
                canvas.drawBitmap(bitmap, bitmapRect, targetBitmapRect, painter);
            } else {
                canvas.drawBitmap(bitmap, x, y, painter);
            }
        }
    }

    public static void drawFixedWidthBitmap(Canvas canvas, Bitmap bitmap, int x, int y, int fixedWidth, Paint painter) {
        int width = fixedWidth;
        // The width is multiplied before the integer division, so the aspect ratio is kept; for
        // example, a 200x100 bitmap with fixedWidth 50 gives a height of 25.
        int height = fixedWidth * bitmap.getHeight() / bitmap.getWidth();
        bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        targetBitmapRect.set(x, y, x + width, y + height);
        canvas.drawBitmap(bitmap, bitmapRect, targetBitmapRect, painter);
    }
}
