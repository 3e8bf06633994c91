/*
 * Custom view that draws a button in one of three modes and reports a click to a listener when a
 * touch is released. Style setters set flags or swap the nine-patch image and then redraw; onDraw
 * checks two-state style first, then black style, then falls back to the nine-patch. The caption
 * colour depends on the same flags, on the enabled state and on the selected state. Size comes
 * only from setSize, because onMeasure reports the stored width and height, which are 0 until
 * setSize is called.
 */
package com.obvetor.hiobot.popups;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.listeners.OnButtonClickListener;
import com.obvetor.hioscreen.R;

public class FlatButton extends View {
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; onDraw then shifts the caption by
     * one pixel down and right to look pressed.
     */
    private boolean isTouchDown = false;
    /**
     * Starts at (1,1), not (0,0). It is set by setSize or created lazily in onDraw from the
     * current view size.
     */
    private Rect bounds;
    private int width;
    private int height;
    private String caption;
    private OnButtonClickListener onButtonClickListener = null;

    /**
     * Several flags can be true at once; onDraw decides by checking them in priority order.
     * setDefaultStyle clears only green, blue and red.
     */
    private boolean isGreenStyle = false;
    private boolean isBlueStyle = false;
    private boolean isRedStyle = false;
    private boolean isBlackStyle = false;
    private boolean isGrayStyle = false;
    private boolean isTwoStateStyle = false;
    private ShapeDrawable blackShape;

    /**
     * These four colours are read only when isTwoStateStyle is set.
     */
    private int color;
    private int colorSelected;
    private int fontColor;
    private int fontSelectedColor;

    /**
     * Drawn state for two-state buttons, written by setSelected.
     */
    public boolean isSelected = false;


    private Paint buttonPaint = new Paint();

    private NinePatchDrawable flatButtonBitmap = ImageLibrary.INSTANCE.getNinePatch(R.drawable.button_flat_brown_9);

    private TextPaint captionPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
    /**
     * The default caption is centered, gray and size 19 scaled to the screen.
     */
    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        captionPaint.setTextSize(ScreenHelper.getScaled(19));
        captionPaint.setColor(0xFF777777);
        captionPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Expects the view to sit in a RelativeLayout. Does nothing before layout params exist; the
     * right and bottom margins are forced to 0.
     */
    public void setMargins(int l, int t) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (params != null) {
            params.setMargins(l, t, 0 ,0);
        }
    }

    /**
     * Swaps the image without setting a style flag, so the caption keeps the default gray unless a
     * flag was set earlier.
     */
    public void setSetupStyle() {
        flatButtonBitmap = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.button_flat2);
        invalidate();
    }

    public void setSetupMarkedStyle() {
        flatButtonBitmap = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.button_flat_marked);
        invalidate();
    }

    /**
     * The flag makes the caption white when enabled and 0xFFdddddd when disabled.
     */
    public void setGreenStyle() {
        isGreenStyle = true;
        flatButtonBitmap = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.button_flat_green);
        invalidate();
    }

    public void setRedStyle() {
        isRedStyle = true;
        flatButtonBitmap = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.button_flat_red);
        invalidate();
    }

    /**
     * The gray flag makes an enabled caption white, but it is not in the disabled check, so a
     * disabled caption is LTGRAY.
     */
    public void setGrayStyle() {
        isGrayStyle = true;
        flatButtonBitmap = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.button_flat_gray);
        invalidate();
    }

    public void setBlueStyle() {
        isBlueStyle = true;
        flatButtonBitmap = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.button_flat_blue);
        invalidate();
    }

    /**
     * Every corner gets a radius of 3. Black mode never changes alpha when disabled, so only the
     * caption colour shows that state.
     */
    public void setBlackStyle() {
        isBlackStyle = true;
        float radius = 3;
        float[] radii = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr1 = new RoundRectShape(radii, null, null);
        blackShape = new ShapeDrawable(rr1);
        blackShape.getPaint().setAntiAlias(true);
        blackShape.getPaint().setStrokeWidth(0.5f);
        invalidate();
    }

    /**
     * Takes precedence over every other style in onDraw; the fill and caption colours switch with
     * isSelected.
     */
    public void setTwoStateStyle(int normalColor, int selectedColor, int fontNormalColor, int fontSelectedColor) {
        isTwoStateStyle = true;
        color = normalColor;
        colorSelected = selectedColor;
        fontColor = fontNormalColor;
        this.fontSelectedColor = fontSelectedColor;
        invalidate();
    }

    /**
     * Stores the state in the public field and redraws without calling the superclass method.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        invalidate();
    }

    /**
     * Builds the same rounded shape and sets the same flag as setBlackStyle.
     */
    public void setStyle() {
        isBlackStyle = true;
        float radius = 3;
        float[] radii = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr1 = new RoundRectShape(radii, null, null);
        blackShape = new ShapeDrawable(rr1);
        blackShape.getPaint().setAntiAlias(true);
        blackShape.getPaint().setStrokeWidth(0.5f);
        invalidate();
    }

    /**
     * Restores the brown nine-patch, but black, gray and two-state flags stay set and still govern
     * drawing and caption colour.
     */
    public void setDefaultStyle() {
        isGreenStyle = false;
        isBlueStyle = false;
        isRedStyle = false;
        flatButtonBitmap = ImageLibrary.INSTANCE.getNinePatch(R.drawable.button_flat_brown_9);
        invalidate();
    }

    /**
     * Only CENTER moves the caption x to the center; any other align uses the left offset. No
     * redraw is requested.
     */
    public void setTextAlign(Paint.Align align) {
        captionPaint.setTextAlign(align);
    }

    public void setTextSize(int textSize) {
        captionPaint.setTextSize(ScreenHelper.getScaled(textSize));
    }

    /**
     * The drawn area runs from (1,1) to (width,height). For example, setSize(200, 60) draws a 199
     * by 59 rectangle. Layout params are updated only if they already exist.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        bounds = new Rect(1,1, width, height);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
        }
    }

    public void setCaption(String caption) {
        this.caption = caption;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bounds == null) {
            bounds = new Rect(1,1, getWidth(), getHeight());
        }

        if (isTwoStateStyle) {
            if (isEnabled()) {
                buttonPaint.setAlpha(255);
            }
            else {
                buttonPaint.setAlpha(80);
            }

            // setColor replaces the paint's alpha as well, which is why alpha 80 is applied again
            // after each setColor when disabled.
            int fillColor = isSelected ? colorSelected : color;
            buttonPaint.setStyle(Paint.Style.FILL);
            buttonPaint.setColor(fillColor);
            if (!isEnabled())
                buttonPaint.setAlpha(80);
            canvas.drawRect(bounds, buttonPaint);

            buttonPaint.setStyle(Paint.Style.STROKE);
            buttonPaint.setColor(Color.LTGRAY);
            if (!isEnabled())
                buttonPaint.setAlpha(80);
            canvas.drawRect(bounds, buttonPaint);
        }
        else if (isBlackStyle) {

            // Translucent white fill (alpha 0x20) with a stronger white outline (alpha 0xaa) drawn
            // over it, both on the same shape.
            blackShape.getPaint().setStyle(Paint.Style.FILL);
            blackShape.getPaint().setColor(0x20ffffff);
            blackShape.setBounds(bounds);
            blackShape.draw(canvas);

            blackShape.getPaint().setStyle(Paint.Style.STROKE);
            blackShape.getPaint().setColor(0xaaffffff);
            blackShape.draw(canvas);
        }
        else {
            if (isEnabled()) {
                flatButtonBitmap.getPaint().setAlpha(255);
            }
            else {
                flatButtonBitmap.getPaint().setAlpha(80);
            }
            flatButtonBitmap.setBounds(bounds);
            flatButtonBitmap.draw(canvas);
        }
        if (caption != null) {
            if (isEnabled()) {
                if (isTwoStateStyle) {
                    captionPaint.setColor(isSelected ? fontSelectedColor : fontColor);
                }
                else if (isGreenStyle || isRedStyle || isBlackStyle || isBlueStyle || isGrayStyle) {
                    captionPaint.setColor(Color.WHITE);
                }
                else {
                    captionPaint.setColor(0xFF777777);
                }
            }
            else {
                if (isGreenStyle || isRedStyle || isBlueStyle) {
                    captionPaint.setColor(0xFFdddddd);
                }
                else {
                    captionPaint.setColor(Color.LTGRAY);
                }
            }
            // Default x is 20 scaled pixels from the left, 4 for two-state, or the center when
            // aligned CENTER. For bounds 1..201, x becomes 101. The baseline sits 7 scaled pixels
            // below center in landscape and 9 otherwise.
            int x = bounds.left + ScreenHelper.getScaled(20);
            if (isTwoStateStyle) {
                x = bounds.left + ScreenHelper.getScaled(4);
            }
            int paddinDown = ScreenHelper.isHorizontal ? 7 : 9;
            int y = bounds.centerY() + ScreenHelper.getScaled(paddinDown);
            if (captionPaint.getTextAlign() == Paint.Align.CENTER) {
                x = bounds.centerX();
            }
            if (isTouchDown) {
                x++;
                y++;
            }
            canvas.drawText(caption, x, y, captionPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on a disabled button unconsumed.
        if (!isEnabled())
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchDown = true;
                invalidate();
                break;
            // The click fires on any release, even if the finger has moved outside the view.
            case MotionEvent.ACTION_UP:
                isTouchDown = false;
                invalidate();
                sendButtonClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouchDown = false;
                invalidate();
        }

        // Consuming every event, including moves, keeps the rest of the gesture coming to this
        // view.
        return true;
    }


    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void sendButtonClick() {
        if (onButtonClickListener != null) {
            onButtonClickListener.onButtonClick(this);
        }
    }
}
