/*
 * A plain data holder for one button of a keyboard popup. The owner sets id, style, caption,
 * image, bounds and flags directly. draw sends the button to one of four renderers by style
 * number. The renderers share the caller's TextPaint and ShapeDrawable, and each one sets the
 * paint state it needs before drawing. isInBounds gives hit-testing for visible, enabled buttons.
 */
package com.obvetor.common.components.keyboardPopup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextPaint;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ScreenHelper;

public class KeyboardPopupButton {

    /**
     * Values for the id field; the button does nothing with them itself.
     */
    public static final int CLOSE = 1;
    public static final int OK = 2;
    public static final int SET_UNITS = 3;
    public static final int SET_PRICE = 4;
    public static final int KEYBOARD = 5;
    public static final int COST_HISTORIC = 6;
    public static final int COIN_BREAKDON = 7;
    public static final int COIN_DELETE= 8;
    public static final int POSTALCODE_DELETE = 9;

    public int id;
    /**
     * Chooses the renderer in draw; a value outside 1 to 4 draws nothing.
     */
    public int style;
    public String caption;
    public Bitmap image;
    public Rect bounds;
    public boolean isVisible = false;
    public boolean isPressed = false;
    public boolean isEnabled = true;

    public void draw(Canvas canvas, TextPaint textPaint, ShapeDrawable gradientDrawble, int currentColor)
    {
        switch (this.style)
        {
            case 1:
            {
                drawStyle1Button(canvas, textPaint, gradientDrawble, currentColor);
            }
            break;

            case 2:
            {
               drawStyle2Button(canvas, textPaint);
            }
            break;

            case 3:
            {
                drawStyle3Button(canvas, textPaint, gradientDrawble, currentColor);
            }
            break;

            case 4:
            {
                drawStyle4Button(canvas);
            }
            break;

        }
    }

    /**
     * Thanks to short-circuiting, bounds is read only when the button is visible and enabled.
     */
    public boolean isInBounds(int x, int y)
    {
        return this.isVisible && isEnabled && this.bounds.contains(x, y);
    }

    /**
     * Draws the image at the top-left of bounds, with a white caption at scaled size 20 placed 50
     * right and 26 down in scaled units.
     */
    private void drawStyle1Button(Canvas canvas, TextPaint textPaint, ShapeDrawable gradientDrawble, int currentColor)
    {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenHelper.getScaled(20));
        textPaint.setTextAlign(Align.LEFT);

        if (this.isPressed) 
        {
            // Draws the same shape twice: a white fill at alpha 40, then an outline at alpha 75.
            // The shared paint is left in STROKE style afterwards, which is why style 3 sets FILL
            // itself.
            gradientDrawble.setBounds(this.bounds);
            gradientDrawble.getPaint().setStyle(Paint.Style.FILL); 
            gradientDrawble.getPaint().setColor(Color.WHITE);
            gradientDrawble.getPaint().setAlpha(40);
            gradientDrawble.draw(canvas);

            gradientDrawble.getPaint().setStyle(Paint.Style.STROKE);
            gradientDrawble.getPaint().setColor(Color.WHITE);
            gradientDrawble.getPaint().setAlpha(75);
            gradientDrawble.draw(canvas);
        }

        DrawBitmapHelper.drawBitmap(canvas, image, this.bounds.left, this.bounds.top, null);
        canvas.drawText(this.caption, this.bounds.left + ScreenHelper.getScaled(50), this.bounds.top + ScreenHelper.getScaled(26), textPaint);
    }

    /**
     * Draws the image with a smaller light caption at scaled offsets 38 and 24. Pressed and
     * enabled states are not shown.
     */
    private void drawStyle2Button(Canvas canvas, TextPaint textPaint)
    {
        textPaint.setColor(0xFFcccccc);
        textPaint.setTextSize(ScreenHelper.getScaled(18));
        textPaint.setTextAlign(Align.LEFT);

        DrawBitmapHelper.drawBitmap(canvas, this.image, this.bounds.left, this.bounds.top, null);
        canvas.drawText(this.caption, this.bounds.left + ScreenHelper.getScaled(38), this.bounds.top + ScreenHelper.getScaled(24), textPaint);
    }

    /**
     * Fills bounds with currentColor when enabled, otherwise with a fixed disabled color. The
     * caption is center-aligned, with its baseline a scaled 7 below the vertical center of bounds.
     */
    private void drawStyle3Button(Canvas canvas, TextPaint textPaint, ShapeDrawable gradientDrawble, int currentColor)
    {
        gradientDrawble.getPaint().setStyle(Paint.Style.FILL);
        if (this.isEnabled)
        {
            gradientDrawble.getPaint().setColor(currentColor);
        }
        else
        {
            gradientDrawble.getPaint().setColor(0xFF5C6D58);
        }
        gradientDrawble.setBounds(this.bounds);
        gradientDrawble.draw(canvas);

        if (this.isEnabled)
        {
            textPaint.setColor(Color.WHITE);
        }
        else
        {
            textPaint.setColor(0xFF868686);
        }

        textPaint.setTextSize(ScreenHelper.getScaled(22));
        textPaint.setTextAlign(Align.CENTER);
        canvas.drawText(this.caption, this.bounds.centerX(), this.bounds.centerY() + ScreenHelper.getScaled(7), textPaint);
    }

    /**
     * Centers the image using its scaled size. For example, bounds 100 wide and a scaled image 60
     * wide give dx = 20. An image larger than bounds gives a negative offset. Nothing is drawn
     * when image is null.
     */
    private void drawStyle4Button(Canvas canvas)
    {
        if (this.image != null)
        {
            int width = ScreenHelper.getScaled(this.image.getWidth());
            int height = ScreenHelper.getScaled(this.image.getHeight());

            int dx = (this.bounds.width() - width) / 2;
            int dy = (this.bounds.height() - height) / 2;

            DrawBitmapHelper.drawBitmap(canvas, this.image, this.bounds.left + dx, this.bounds.top + dy, null);
        }
    }
}
