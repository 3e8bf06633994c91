/*
 * A plain holder for one touch menu entry: size, top-left position, caption, image, id and a
 * pushed flag, with an inclusive rectangle hit test.
 */
package com.obvetor.hioscreen.start;

import android.graphics.Bitmap;
import android.graphics.Point;

public class MenuItem {
    public int itemWidth;
    public int itemHeight;
    public Point position;
    public String caption;
    public Bitmap image;
    public int id;
    public boolean isPushed = false;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Both edges count as hits: position (1080, 0) with width 200 accepts x from 1080 to 1280.
     * position must be assigned before calling this.
     */
    public boolean isInBounds(int elementX, int elementY) {
        if (elementX < position.x || elementX > (position.x + itemWidth)) {
            return false;
        }

        return elementY >= position.y && elementY <= (position.y + itemHeight);
    }
}
