/*
 * A custom View that draws a nine-patch track, a nine-patch fill proportional to value over
 * maxValue, and a centred caption below them. Each setter recomputes the fill width through
 * calculate and invalidates. setSize supplies the width everything is measured against, so the
 * fill stays empty until it is called.
 */
package com.obvetor.hioscreen.start;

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

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;

public class ProgressBar extends View {
    private int totalHeight;
    private int totalWidth;

    private String caption;
    private int maxValue;
    private int value;
    /**
     * The fill width in pixels, cached by calculate and only read in onDraw.
     */
    private int colorWidth;

    private final NinePatchDrawable backgroundBar;
    private final NinePatchDrawable colorBar;
    private final TextPaint titlePaint;

    public ProgressBar(Context context, AttributeSet attr) {
        super(context, attr);

        backgroundBar = (NinePatchDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.progressbar, null);
        colorBar = (NinePatchDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.progressbar_sel, null);
        titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(Utils.pxToDp(23));
        titlePaint.setColor(0xFF666666);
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
        return this.value;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public void setValue(int value) {
        this.value = value;
        calculate();
        this.invalidate();
    }

    /**
     * Uses integer arithmetic, so results truncate: totalWidth 400, value 30 and maxValue 120 give
     * 100. value equal to maxValue snaps to the full width, and a maxValue of zero or less gives
     * 0.
     */
    private void calculate() {
        if (maxValue > 0) {
            if (this.value == this.maxValue) {
                this.colorWidth = this.totalWidth;
            } else {
                this.colorWidth = (totalWidth * this.value) / maxValue;
            }
        } else {
            this.colorWidth = 0;
        }
    }

    /**
     * Updates the layout params only when they are already present; the fill is recomputed against
     * the new width.
     */
    public void setSize(int width, int height) {
        totalWidth = width;
        totalHeight = height;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
        if (lp != null) {
            lp.width = totalWidth;
            lp.height = totalHeight;
        }
        calculate();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both bars span y from 5 to a quarter of the height. The caption baseline is fixed at 65
        // px, and the caption is drawn unconditionally, so it needs to be set before the first
        // draw.
        backgroundBar.setBounds(1, 5, totalWidth, totalHeight / 4);
        backgroundBar.draw(canvas);
        colorBar.setBounds(1, 5, colorWidth, totalHeight / 4);
        colorBar.draw(canvas);
        //Label
        int x = totalWidth / 2;
        canvas.drawText(caption, x, 65, titlePaint);
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }
}
