/*
 * Describes a 160 by 160 ornament sprite that draws the umbrella drawable from the shared image
 * library as one frame, ignoring the angle argument everywhere and returning the inherited
 * position fields unchanged.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Umbrella extends RoomSprite {

    public Sprite_Umbrella() {
        spriteWidth = 160;
        spriteHeight = 160;
    }

    @Override
    public boolean isOrnament() {
        return true;
    }

    @Override
    public int getResourceId() {
        return R.drawable.umbrella;
    }

    @Override
    public Bitmap getBitmapStrip(int angle) {
        return ImageLibrary.INSTANCE.getImage(R.drawable.umbrella);
    }

    @Override
    public int getSpriteCount() {
        return 1;
    }

    @Override
    public boolean isStripWithTwoPieces() {
        return false;
    }

    @Override
    public Point getBitmapPosition(int angle) {
        return customBitmapPosition;
    }

    @Override
    public Point getNumberPosition(int angle) {
        return numberPosition;
    }

    @Override
    public Rect getPadding(int angle) {
        // Rect.set takes left, top, right, bottom, so the top inset is 23 and the other three
        // sides are 33; the same inherited Rect is overwritten on every call.
        resultPaddingRect.set(33,23,33,33);
        return resultPaddingRect;
    }
}
