/*
 * Describes a 70x70 decorative plant flagged as an ornament, drawn from one strip for both states,
 * with fixed padding.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Plant1 extends RoomSprite {

	public Sprite_Plant1() {
		this.spriteWidth = 70;
		this.spriteHeight = 70;
	}

	/**
	 * Occupation is ignored. Because isStripWithTwoPieces is true, an occupied angle maps to the
	 * same frame as the empty one: angle 3 occupied is position 10, which is frame 2, cropped at x
	 * = 140, but cached in its own slot. The selection frame is frame 8, at x = 560.
	 */
	@Override public Bitmap getBitmapStrip(int occupation) {
		return ImageLibrary.INSTANCE.getImage(R.drawable.plant1);
	}
	
	@Override public Rect getPadding (int angle) {
		// Uses a fixed 10-pixel padding on all sides.
		resultPaddingRect.set(10, 10, 10, 10);
		return resultPaddingRect;
	}
	
	@Override public Point getNumberPosition(int angle) {
		return numberPosition;
	}
	@Override public Point getBitmapPosition(int angle) {
		return customBitmapPosition;
	}

	@Override public boolean isStripWithTwoPieces() {
		return true;
	}
	@Override public boolean isOrnament() {
		return true;
	}
	@Override public int getResourceId() {
		return R.drawable.plant1;
	}

}
