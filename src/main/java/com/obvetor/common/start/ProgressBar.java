/*
 * Draws a horizontal progress bar from two nine-patch images: a background bar and a fill whose
 * width follows value over maxValue, with a centred caption underneath. Nothing sized appears
 * until setSize is called, because the drawing bounds come from totalWidth and totalHeight. Each
 * setter for value, maximum or size recomputes the fill width and invalidates the view so it
 * redraws.
 */
package com.obvetor.common.start;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.obvetor.common.Utils;
import com.obvetor.hioscreen.R;

public class ProgressBar extends View {

    private final NinePatchDrawable backgroundBar;
    private final NinePatchDrawable colorBar;
    private final TextPaint titlePaint;

    private String caption;
    private int value, maxValue;
    private int colorWidth;
    private int totalWidth;
    private int totalHeight;

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundBar = (NinePatchDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.progressbar, null);
        colorBar = (NinePatchDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.progressbar_sel, null);

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(Utils.pxToDp(23));
        titlePaint.setColor(0xff666666);
        titlePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Segoe Condensed.ttf"));
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    public void setCaption(String caption) {
        this.caption = caption;
        this.invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        calculate();
        this.invalidate();
    }

    public int getValue() {
        return value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setValue(int value) {
        this.value = value;
        calculate();
        this.invalidate();
    }

    /**
     * Fill width is totalWidth * value / maxValue in integer arithmetic; for example, 400 wide
     * with value 3 of 8 gives 150. Value equal to maxValue fills exactly, and a maxValue of zero
     * or less gives no fill.
     */
    private void calculate() {
        if (maxValue > 0) {

            if (value == maxValue)  {
                colorWidth = totalWidth;
            } else {
                colorWidth = totalWidth * value / maxValue;
            }
        } else {
            colorWidth = 0;
        }
    }

    /**
     * Layout params are resized only when they already exist; the stored width and height drive
     * drawing either way.
     */
    public void setSize(int width, int height) {

        totalWidth = width;
        totalHeight = height;

        RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (parameters != null) {
            parameters.width = width;
            parameters.height = height;
        }
        calculate();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both bars run from x = 1 to their width and from y = 5 to a quarter of the height. The
        // caption is centred at half the width on a fixed baseline of 65 pixels.
        backgroundBar.setBounds(1, 5, totalWidth, totalHeight / 4);
        backgroundBar.draw(canvas);

        colorBar.setBounds(1, 5, colorWidth, totalHeight / 4);
        colorBar.draw(canvas);

        int x = totalWidth / 2;
        canvas.drawText(caption, x, 65, titlePaint);
    }

    public boolean isVisible() {
        return this.getVisibility() == VISIBLE;
    }

}
