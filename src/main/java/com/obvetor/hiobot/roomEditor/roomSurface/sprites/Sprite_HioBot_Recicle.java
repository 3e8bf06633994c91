/*
 * Describes the recicle station as a unique item with a single image. Because isHioBotItem is
 * true, getBitmap and getSelectionBitmap return the whole hiobot_recicle image whatever the angle
 * or occupation, skipping the strip logic.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_HioBot_Recicle extends RoomSprite {

    public Sprite_HioBot_Recicle() {
        spriteWidth = 160;
        spriteHeight = 160;
    }

    @Override public boolean isUniqueItem() {
        return true;
    }
    @Override public boolean isHioBotItem() {
        return true;
    }

    public Bitmap getBitmapStrip(int occupation) {
        return ImageLibrary.INSTANCE.getImage(R.drawable.hiobot_recicle);
    }

    public Rect getPadding(int angle) {
        // Uses a fixed 10-pixel padding on each side for any angle, refilling the shared inherited
        // Rect.
        resultPaddingRect.set(10, 10, 10, 10);
        return resultPaddingRect;
    }

    /**
     * This class never assigns the number or overlay points, so both getters return them at (0,0).
     */
    public Point getNumberPosition(int angle) {
        return numberPosition;
    }

    public Point getBitmapPosition(int angle) {
        return customBitmapPosition;
    }

    @Override public int getResourceId() {
        return R.drawable.hiobot_recicle;
    }
}
