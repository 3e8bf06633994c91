/*
 * Describes the bar room element for the editor: a 400x300 frame size, the two strips it draws
 * from, and per-angle padding, number and overlay positions. RoomSprite.getBitmap crops one frame
 * out of whichever strip getBitmapStrip returns, so the frame size set here must match the strip
 * artwork or the crops shift.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Bar extends RoomSprite {
    /**
     * A single Rect owned by this instance is refilled and returned on every getPadding call, so a
     * caller that keeps the result sees it change on the next call.
     */
    private final Rect paddingRect = new Rect();

    public Sprite_Bar() {
        spriteWidth = 400;
        spriteHeight = 300;
    }

    /**
     * Occupation 1 picks the occupied strip and any other value picks the empty one. Because
     * isStripWithTwoPieces is true, getBitmap maps occupied positions 8..15 back to frames 0..7:
     * for example, angle 3 occupied gives position 10, which is frame 2, cropped at x = 2 * 400 =
     * 800.
     */
    public Bitmap getBitmapStrip(int occupation) {
        return occupation == 1
                ? ImageLibrary.INSTANCE.getImage(R.drawable.bar_occupied)
                : ImageLibrary.INSTANCE.getImage(R.drawable.bar);
    }

    public Rect getPadding(int angle) {
        switch (angle) {
            case 1:
            case 5:
                paddingRect.set(50, 70, 40, 105);
                break;

            case 3:
            case 7:
                paddingRect.set(110, 47, 110, 67);
                break;

            case 6:
                paddingRect.set(82, 35, 40, 90);
                break;

            case 8:
                paddingRect.set(64, 50, 55, 82);
                break;

            case 4:
                paddingRect.set(36, 36, 85, 82);
                break;

            // Angle 2, and any value outside 1..8, lands here.
            default:
                paddingRect.set(55, 45, 60, 64);
                break;
        }

        return paddingRect;
    }

    public Point getNumberPosition(int angle) {
        // There is no default branch, so an angle outside 1..8 leaves the shared point as it was
        // last set, starting at (0,0).
        switch (angle) {
            case 1:
                numberPosition.set(61, 73);
                break;

            case 2:
                numberPosition.set(89, 44);
                break;

            case 3:
                numberPosition.set(245, 44);
                break;

            case 4:
                numberPosition.set(119, 96);
                break;

            case 5:
                numberPosition.set(158, 73);
                break;

            case 6:
                numberPosition.set(231, 73);
                break;

            case 7:
                numberPosition.set(170, 28);
                break;

            case 8:
                numberPosition.set(320, 44);
                break;
        }

        return numberPosition;
    }

    public Point getBitmapPosition(int angle) {
        switch (angle) {
            case 1:
                customBitmapPosition.set(300, 160);
                break;

            case 2:
                customBitmapPosition.set(250, 200);
                break;

            case 3:
                customBitmapPosition.set(230, 200);
                break;

            case 4:
                customBitmapPosition.set(220, 160);
                break;

            case 5:
                customBitmapPosition.set(310, 140);
                break;

            case 6:
                customBitmapPosition.set(270, 180);
                break;

            case 7:
                customBitmapPosition.set(240, 190);
                break;

            case 8:
                customBitmapPosition.set(220, 170);
                break;
        }

        return customBitmapPosition;
    }

    /**
     * Makes getBitmap take frames 0..7 from each strip, and makes getSelectionBitmap take frame 8
     * of the empty strip, at x = 8 * 400 = 3200.
     */
    @Override public boolean isStripWithTwoPieces() {
        return true;
    }

    @Override public int getResourceId() {
        return R.drawable.bar;
    }
}
