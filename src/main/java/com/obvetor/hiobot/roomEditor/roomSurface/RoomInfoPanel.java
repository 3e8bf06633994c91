/*
 * Paints a translucent box at a fixed screen rectangle showing the stored scroll offsets as "( x ,
 * y )". The owner pushes offsets through setScrollX and setScrollY, and draw paints whatever
 * values were last stored. Those setters must therefore be called before draw for the text to be
 * current.
 */
package com.obvetor.hiobot.roomEditor.roomSurface;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public class RoomInfoPanel {

    /**
     * Reused for every draw; setLength(0) clears the previous text before the new one is built.
     */
    private StringBuilder sPosition = new StringBuilder();

    /**
     * Fixed screen pixels, unaffected by map zoom or scroll.
     */
    private Rect bounds = new Rect(5, 105, 130, 170);

    private Paint background = null;
    private TextPaint textPaint = null;

    private int x;
    private int y;

    public RoomInfoPanel() {
        background = new Paint();
        background.setStyle(Paint.Style.FILL);
        background.setColor(0x88000000);
        textPaint = new TextPaint();
        textPaint.setTextSize(22);
        textPaint.setColor(Color.WHITE);
    }

    public void setScrollX(int x) {
        this.x = x;
    }

    public void setScrollY(int y) {
        this.y = y;
    }

    private String getPositionAsString(int x, int y) {

        sPosition.setLength(0);
        sPosition.append("( ");
        sPosition.append(String.valueOf(x));
        sPosition.append(" , ");
        sPosition.append(String.valueOf(y));
        sPosition.append(" )");

        return sPosition.toString();
    }

    public void incrementUp() {
    }

    public void incrementDown() {
    }

    public void draw(Canvas g) {
        g.drawRect(bounds, background);
        // Baseline sits 20 px below the box top and 10 px in from its left edge.
        g.drawText(getPositionAsString(x, y), bounds.left + 10, bounds.top + 20, textPaint);
    }
}
