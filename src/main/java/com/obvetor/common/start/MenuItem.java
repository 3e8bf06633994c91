/*
 * Holds one start-menu button's id, pressed flag, size, image, caption and top-left position for
 * hit-testing touches.
 */
package com.obvetor.common.start;

import android.graphics.Bitmap;
import android.graphics.Point;

public class MenuItem {

    public int id;

    public boolean isPushed = false;

    public int itemWidth;
    public int itemHeight;

    public Bitmap image;

    public String caption;

    public Point position;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Inclusive edges: position (10,20), width 100 accepts x 10–110; needs position set.
     */
    public boolean isInBounds(int x, int y) {
        return x >= position.x && x <= position.x + itemWidth && y >= position.y && y <= position.y + itemHeight;
    }

}
