/*
 * Describes the hammock element: a 160x160 frame cut from one strip that holds both the empty and
 * the occupied frames, plus per-angle padding, number and overlay offsets. Angles four apart share
 * the same number and overlay offsets.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Hammock extends RoomSprite {

    public Sprite_Hammock() {
        spriteWidth = 160;
        spriteHeight = 160;
    }

    /**
     * Occupation is ignored here, but it still picks the frame. Because isStripWithTwoPieces is
     * false, getBitmap uses positions 0..15 directly: for example, occupied angle 2 gives position
     * 9, cropped at x = 9 * 160 = 1440. The selection frame is 16, at x = 2560.
     */
    public Bitmap getBitmapStrip(int occupation) {
        return ImageLibrary.INSTANCE.getImage(R.drawable.hammock);
    }

    /**
     * Unlike the number and overlay getters, each call builds a new Rect, so a returned value is
     * not overwritten later.
     */
    public Rect getPadding(int angle) {
        switch (angle) {
            case 3:
                return new Rect(35, 35, 32, 50);

            case 7:
                return new Rect(34, 38, 34, 50);

            case 1:
            case 5:
                return new Rect(45, 40, 45, 47);

            case 6:
                return new Rect(35, 40, 40, 50);

            case 8:
                return new Rect(35, 35, 40, 50);

            case 4:
                return new Rect(45, 35, 25, 47);
        }

        // Angle 2, and any value outside 1..8, falls through to here.
        return new Rect(40, 35, 30, 50);
    }

    public Point getNumberPosition(int angle) {
        // An angle outside 1..8 leaves the shared point as it was last set.
        switch (angle) {
            case 1:
            case 5:
                numberPosition.set(80, 24);
                break;

            case 3:
            case 7:
                numberPosition.set(80, 38);
                break;

            case 2:
            case 6:
                numberPosition.set(60, 40);
                break;

            case 4:
            case 8:
                numberPosition.set(104, 42);
                break;
        }

        return numberPosition;
    }

    public Point getBitmapPosition(int angle) {
        switch (angle) {
            case 1:
            case 5:
                customBitmapPosition.set(75, 70);
                break;

            case 3:
            case 7:
                customBitmapPosition.set(95, 70);
                break;

            case 2:
            case 6:
                customBitmapPosition.set(90, 60);
                break;

            case 4:
            case 8:
                customBitmapPosition.set(95, 60);
                break;
        }

        return customBitmapPosition;
    }

    @Override public int getResourceId() {
        return R.drawable.hammock;
    }
}
