/*
 * A View that draws one straight line from its own top-left corner to the point given by its
 * stored width and height. The size comes from setCoordinates, setSize or a thick pen, and
 * onMeasure reports that size directly. Pen width, colour and dash style live on a single Paint,
 * and the setters redraw the view when they change.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.view.View;

public class FormLine extends View {

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int px, py, width, height;

    private int color;

    public FormLine(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        color = 0xFF777777;
    }

    /**
     * Only the span is used for drawing, and the line always starts at the view origin. For
     * example, (10,20) to (110,20) gives width 100 and height 0, which is measured as 100 by 1.
     */
    public void setCoordinates(int x, int y, int x2, int y2) {
        px = x;
        py = y;
        width = x2 - x;
        height = y2 - y;
        defineMeasuredDimension(width, height);
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
        defineMeasuredDimension(w, h);
        invalidate();
    }

    public void setDiscontinued(boolean disc) {
        if (disc) {
            // Dash pattern of 2 pixels drawn and 2 pixels skipped, starting at phase 0.
            PathEffect effects = new DashPathEffect(new float[] { 2, 2 }, 0);
            linePaint.setPathEffect(effects);
        } else {
            linePaint.setPathEffect(null);
        }
        invalidate();
    }

    public void setPenSize(int size) {
        linePaint.setStrokeWidth(size);
        // Raises the stored height to the stroke size so the measured view is at least as tall as
        // the pen. That height is also the line's end y in onDraw.
        if (size > height) {
            height = size;
            defineMeasuredDimension(width, height);
        }
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and reports only the stored size.
        defineMeasuredDimension(width, height);
    }

    private void defineMeasuredDimension(int wid, int hei) {
        // Clamps each side to at least 1 pixel, so a purely horizontal or vertical line with a
        // span of 0 still gets a measurable view. A negative span also becomes 1.
        setMeasuredDimension(Math.max(wid, 1), Math.max(hei, 1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The colour is applied at draw time, so setColor only needs to store it and invalidate.
        linePaint.setColor(this.color);
        canvas.drawLine(0, 0, this.width, this.height, linePaint);
    }
}
