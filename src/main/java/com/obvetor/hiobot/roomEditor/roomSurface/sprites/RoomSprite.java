package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Cuts one bitmap strip into sprites for each angle and occupation, and caches each slice.
 * Subclasses supply the strip, the sizes and the per-angle offsets.
 */
public abstract class RoomSprite {
    /**
     * Slots 0-15 hold the angle/occupation slices from getSpritePositionInStrip, and slot 16 holds
     * the selection sprite. Each slot is filled once and never refreshed.
     */
    private final Bitmap[] bitmapsCache = new Bitmap[17];
    /** bitmap dimensions */
    protected int spriteWidth;
    protected int spriteHeight;

    public abstract int getResourceId();

    public boolean isUniqueItem() {
        return false;
    }
    public boolean isHioBotItem() {
        return false;
    }
    public abstract Rect getPadding(int angle);
    public abstract Point getNumberPosition(int angle);
    public abstract Point getBitmapPosition(int angle);

    /**
     * @return If this object uses two sprite strips,
     * one for empty and another for occupied tables.
     */
    public boolean isStripWithTwoPieces() {
        return false;
    }

    //-------------------------------
    // Ornaments properties
    //-------------------------------

    /** Decorative items such as plants */
    public boolean isOrnament() {
        return false;
    }

    /** @return The image strip with all bitmaps for table states */
    public abstract Bitmap getBitmapStrip(int occupation);

    /* @return A single sprite for the selected room object */
    public Bitmap getBitmap (int angle, int occupation) {
        //hio bot sprites are not on a strip
        if (isHioBotItem()) {
            // The whole image is returned for every angle and is not stored in bitmapsCache.
            return getBitmapStrip(occupation);
        }

        //create a new bitmap but using a source on a strip one piece for each of the 16 cases on getPositionInStrip
        int position = getSpritePositionInStrip(angle, occupation);
        int xStartPoint;

        if (isStripWithTwoPieces()) {
            //empty and occupied tables are on separate strips, each with 8 rotation pieces
            xStartPoint = position >= 8 ? (position - 8) : position;
        } else if (getSpriteCount() == 1) {
            //if there is just 1 sprite, it is the first one on the strip
            xStartPoint = 0;
        } else {
            xStartPoint = position;
        }


        // The strip is only read on the first request for this position.
        if (bitmapsCache[position] == null) {
            Bitmap mainBitmap = getBitmapStrip(occupation);

            bitmapsCache[position] = Bitmap.createBitmap(mainBitmap, xStartPoint * spriteWidth,
                    0, spriteWidth, spriteHeight );
        }

        return bitmapsCache[position];
    }

    /**
     * Selection sprite is the sprite that follows the rotation sprites on the strip
     *
     * @return The bitmap icon to indicate that this object is selected by the user
     */
    public Bitmap getSelectionBitmap() {
        //hio bot sprites are not on a strip

        if (isHioBotItem()) {
            //hio bot selection sprite is the same as this object`s bitmap
            return getBitmapStrip(0);
        }
        //the selection sprite follows the rotation sprites on the strip
        int position = isStripWithTwoPieces() ? 8 : 16;

        if (getSpriteCount() == 1) {
            //if there is just 1 sprite, the selection sprite is the next one
            position = 1;
        }

        // getSpritePositionInStrip never produces slot 16, so the selection slice cannot clash
        // with a rotation slice. It is always cut from the empty strip: piece 8 on two-piece
        // strips, piece 16 on single strips.
        if (bitmapsCache[16] == null) {
            //use the empty strip for selection bitmap
            Bitmap mainBitmap = getBitmapStrip(0);

            bitmapsCache[16] = Bitmap.createBitmap(mainBitmap, position * spriteWidth,
                    0, spriteWidth, spriteHeight );
        }

        return bitmapsCache[16];
    }

    /**
     * 16 angle/occupation pieces plus the selection piece.
     */
    public int getSpriteCount() {
        return 17;
    }

    /**
     * Angles 1-8 map to 0-7 when empty and to 8-15 when occupied.
     */
    private int getSpritePositionInStrip (int angle, int initialOccupation) {
        int position;
        // Any occupation other than 1 counts as empty.
        boolean occupied = initialOccupation == 1;

        switch (angle) {
            case 1: position = occupied ? 8 : 0; break;
            case 2: position = occupied ? 9 : 1; break;
            case 3: position = occupied ? 10 : 2; break;
            case 4: position = occupied ? 11 : 3; break;
            case 5: position = occupied ? 12 : 4; break;
            case 6: position = occupied ? 13 : 5; break;
            case 7: position = occupied ? 14 : 6; break;
            case 8: position = occupied ? 15 : 7; break;
            // Unknown angles fall back to the first empty piece, even when occupied.
            default: position = 0; break;
        }

        return position;
    }

    /**
     * @return Rectangle with the sprite dimensions
     */
    public final Rect getSpriteSize () {
        // Returns the same Rect on every call, so copy it to keep the values past the next call.
        sizeRect.set(0, 0, spriteWidth, spriteHeight);
        return sizeRect;
    }

    /**
     * These objects are reused and handed out by subclass getters, so every call overwrites what
     * earlier callers received.
     */
    protected Rect sizeRect = new Rect();
    protected Rect resultPaddingRect = new Rect();
    protected Point numberPosition = new Point();
    protected Point customBitmapPosition = new Point();
}
