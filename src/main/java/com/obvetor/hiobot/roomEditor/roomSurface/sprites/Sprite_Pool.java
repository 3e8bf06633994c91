/*
 * Describes the 200x200 pool element: one strip that holds 16 frames for each angle and occupation
 * plus a selection frame, along with per-angle padding, number and overlay offsets.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Pool extends RoomSprite {
	
	public Sprite_Pool() {
		this.spriteWidth = 200;
		this.spriteHeight = 200;
	}

	@Override
    public Bitmap getBitmapStrip(int occupation) {
		// Occupation is not read here. getBitmap uses positions 0..15 as frame indexes: for
		// example, empty angle 4 is position 3, cropped at x = 600. The selection frame sits at x
		// = 16 * 200 = 3200.
		return ImageLibrary.INSTANCE.getImage(R.drawable.pool);
	}

	@Override
    public Rect getPadding (int angle) {
		// Each call returns a new Rect. Angles 2, 4, 6 and 8, and any out-of-range value, take the
		// final one.
		switch (angle) {
		case 7:
		case 3:
			return new Rect (50, 65, 55, 25);
			
		case 1:
		case 5:
			return new Rect (30, 65, 30, 45);
		}
		
		return new Rect (35, 60, 40, 40);
	}
	
	@Override
    public Point getNumberPosition(int angle) {
		// Angles 2 and 6 have separate offsets, while the other angles pair up. A value outside
		// 1..8 leaves the shared point unchanged.
		switch (angle) {
		case 1:
        case 5:
			numberPosition.set(55, 70);
			break;

        case 2:
        	numberPosition.set(52, 70);
			break;

        case 6:
        	numberPosition.set(51, 69);
			break;

		case 3:
        case 7:
            numberPosition.set(100, 59);
			break;

        case 4:
        case 8:
        	numberPosition.set(97, 63);
			break;
		}		
		
		return numberPosition;
	}
	
	@Override 
	public Point getBitmapPosition(int angle) {
		switch (angle) {
		case 1:
        case 5:
			customBitmapPosition.set(85, 70);
			break;

        case 2:
        case 6:
        	customBitmapPosition.set(90, 70);
			break;

		case 3:
        case 7:
        	customBitmapPosition.set(110, 70);
			break;

        case 4:
        case 8:
        	customBitmapPosition.set(110, 60);
			break;
		}

		return customBitmapPosition;
	}

	@Override
	public int getResourceId() {
		return R.drawable.pool;
	}
}
