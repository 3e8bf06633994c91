/*
 * Image-only button that centers a bitmap, overlays a translucent green rectangle with an outline
 * while pressed, and reports a press when the finger lifts within 15 pixels of where it went down.
 * The centering offsets are computed once in the constructor from the bitmap size times
 * ScreenHelper.getScale(), and setBitmap and setSize do not recompute them. Any move clears the
 * highlight, but a release close enough to the touch-down point still fires the listener.
 */
package com.obvetor.hioscreen.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.listeners.OnPressedListener;

public class FormImageButton extends View {
    private Bitmap image;
    private boolean isPressed = false;
    private Point touchDownPoint = new Point();
    private int pxImage, pyImage;
    private OnPressedListener onPressedListener;
    private Rect pushedBounds;
    private Paint pushedPaint;

    public FormImageButton(Context context, int width, int height, Bitmap image) {
        super(context);

        this.image = image;

        // For example, width 100 with a 40 px image at scale 1.5 gives a 60 px image and pxImage
        // 20.
        int wImage = (int) ((float) image.getWidth() * ScreenHelper.getScale());
        int hImage = (int) ((float) image.getHeight() * ScreenHelper.getScale());

        pxImage = (width - wImage) / 2;
        pyImage = (height - hImage) / 2;

        //line the btn is pushed
        pushedBounds = new Rect(1, 1, width - 1, height - 1);
        pushedPaint = new Paint();
        pushedPaint.setColor(0xff70a965);
    }

    /**
     * Reports this view's own touch flag instead of View's pressed state.
     */
    @Override
    public boolean isPressed() {
        return isPressed;
    }

    /**
     * Offsets are unchanged, so a bitmap of another size stays placed for the first one.
     */
    public void setBitmap(Bitmap image) {
        this.image = image;
        invalidate();
    }

    /**
     * Changes the existing RelativeLayout params object in place, and the cast throws if the
     * params are another type; the image offsets stay as computed in the constructor.
     */
    public void setSize(int width, int height) {
        //line the btn pushed
        pushedBounds = new Rect(1, 1, width - 1, height - 1);
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (lps != null) {
            lps.width = width;
            lps.height = height;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw is not called, so no background is painted.
        DrawBitmapHelper.drawBitmap(canvas, image, pxImage, pyImage, null);

        if (isPressed) {
            pushedPaint.setStyle(Paint.Style.FILL);
            // Alpha 35 gives a faint fill; resetting alpha to 255 makes the outline fully opaque
            // in the same green.
            pushedPaint.setAlpha(35);
            canvas.drawRect(pushedBounds, pushedPaint);

            pushedPaint.setStyle(Paint.Style.STROKE);
            pushedPaint.setAlpha(255);
            pushedPaint.setStrokeWidth(1);
            canvas.drawRect(pushedBounds, pushedPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                isPressed = false;
                invalidate();
                // Distance from the touch-down point: down at (10,10) and up at (19,22) gives
                // sqrt(81 + 144) = 15, which still fires.
                double value = Math.sqrt(Math.pow(e.getX() - touchDownPoint.x, 2) + Math.pow(e.getY() - touchDownPoint.y, 2));
                if (value <= 15) sendPressed();
                break;
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                touchDownPoint.set((int) e.getX(), (int) e.getY());
                invalidate();
                break;
            // Clears the pressed highlight without firing.
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                invalidate();
                break;
            // Even a small move clears the highlight, yet the release can still fire if it lands
            // near the start.
            case MotionEvent.ACTION_MOVE:
                isPressed = false;
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed so that this view keeps receiving the gesture.
        return true;
    }

    /**
     * Clears the highlight from outside without firing the listener.
     */
    public void cancelPressed() {
        isPressed = false;
        invalidate();
    }

    public void setOnPressedListener(OnPressedListener listener) {
        this.onPressedListener = listener;
    }

    /**
     * Package-private, so classes in the same package can trigger the listener directly.
     */
    void sendPressed() {
        if (this.onPressedListener != null) {
            this.onPressedListener.onPressed(this);
        }
    }
}
