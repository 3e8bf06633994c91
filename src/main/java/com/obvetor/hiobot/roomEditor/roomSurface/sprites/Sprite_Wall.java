/*
 * Describes a 160 by 160 ornament sprite drawn from the wall drawable for every angle and marked
 * as a strip made of two pieces; the sprite count is left to the base class.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Wall extends RoomSprite {

    public Sprite_Wall() {
        spriteWidth = 160;
        spriteHeight = 160;
    }

    @Override
    public boolean isOrnament() {
        return true;
    }

    @Override
    public int getResourceId() {
        return R.drawable.wall;
    }

    @Override
    public Bitmap getBitmapStrip(int angle) {
        return ImageLibrary.INSTANCE.getImage(R.drawable.wall);
    }

    @Override
    public boolean isStripWithTwoPieces() {
        return true;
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
        // Uniform 10-pixel inset on all four sides, written into the shared inherited Rect on each
        // call.
        resultPaddingRect.set(10,10,10,10);
        return resultPaddingRect;
    }
}
