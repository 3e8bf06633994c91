/*
 * Describes the kitchen station item. Because isHioBotItem is true, getBitmap and
 * getSelectionBitmap return the whole hiobot_kitchen image regardless of angle or occupation.
 * Unlike the other station sprites, it leaves isUniqueItem false.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_HioBot_Kitchen extends RoomSprite {

    public Sprite_HioBot_Kitchen() {
        spriteWidth = 160;
        spriteHeight = 160;
    }

    @Override public boolean isHioBotItem() {
        return true;
    }

    public Bitmap getBitmapStrip(int occupation) {
        return ImageLibrary.INSTANCE.getImage(R.drawable.hiobot_kitchen);
    }

    public Rect getPadding(int angle) {
        // Uses a fixed 10-pixel padding on all sides for any angle, written into the shared
        // inherited Rect.
        resultPaddingRect.set(10, 10, 10, 10);
        return resultPaddingRect;
    }

    /**
     * The inherited points are never set here, so both position getters return (0,0).
     */
    public Point getNumberPosition(int angle) {
        return numberPosition;
    }

    public Point getBitmapPosition(int angle) {
        return customBitmapPosition;
    }

    @Override public int getResourceId() {
        return R.drawable.hiobot_kitchen;
    }
}
