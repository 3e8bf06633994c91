/*
 * Describes the sofa1 element: a 160x160 frame from one combined strip, plus per-angle padding,
 * number and overlay offsets written into the inherited shared objects.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Sofa1 extends RoomSprite {
	public Sprite_Sofa1() {
		this.spriteWidth = 160;
		this.spriteHeight = 160;
	}

	/**
	 * Occupation is not read here; the frame comes from the position. For example, occupied angle
	 * 8 is position 15, cropped at x = 15 * 160 = 2400. The selection frame is 16, at x = 2560.
	 */
	@Override public Bitmap getBitmapStrip(int occupation) {
		return ImageLibrary.INSTANCE.getImage(R.drawable.sofa1);
	}

	@Override public Rect getPadding(int angle) {
		// Refills the one inherited Rect, so a stored result changes on the next call. Even angles
		// and out-of-range values use the default.
		switch (angle) {
		case 7:
		case 3:
			resultPaddingRect.set(30, 50, 12, 20);
			break;
			
		case 5:
		case 1:
			resultPaddingRect.set(55, 55, 20, 15);
			break;
			
		default: 
			resultPaddingRect.set(40, 40, 4, 10);
			break;
		}
		
		return resultPaddingRect;
	}

	@Override public Point getNumberPosition(int angle) {
		// Each of the eight angles has its own offset. An angle outside 1..8 keeps the point as it
		// was last set.
		switch (angle) {
		case 1: 
			numberPosition.set(78, 22);
			break;
		case 2:
			numberPosition.set(120, 32);
			break;
		case 3:
			numberPosition.set(78, 38);
			break;
		case 4:
			numberPosition.set(80, 38);
			break;
		case 5:
			numberPosition.set(78, 25);
			break;
		case 6:
			numberPosition.set(76, 32);
			break;
		case 7:
			numberPosition.set(85, 40);
			break;
		case 8: 
			numberPosition.set(91, 40);
			break;
		}		

		return numberPosition;
	}
	
	@Override public Point getBitmapPosition(int angle) {
		// Angles 2 and 4 share an offset, as do 6 and 8, and 3 and 7; angles 1 and 5 differ. A
		// value outside 1..8 keeps the last point.
		switch (angle) {
		case 1: customBitmapPosition.set(95, 75); break;
		case 2: 
		case 4: customBitmapPosition.set(120, 70); break;
		case 5: customBitmapPosition.set(105, 80); break;
		case 6: 
        case 8: customBitmapPosition.set(105, 70); break;
		case 3: 
		case 7: customBitmapPosition.set(115, 80); break;		
		}
		
		return customBitmapPosition;
	}

	@Override public int getResourceId() {
		return R.drawable.sofa1;
	}
}
