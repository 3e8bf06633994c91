/*
 * Supplies layout values for the table8 drawable as a 200 by 200 RoomSprite. Every method ignores
 * its argument, so all directions get the same padding, number point and bitmap point.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Table8 extends RoomSprite 
{
	{
		spriteWidth = 200; spriteHeight = 200;		
	}
	
	public Bitmap getBitmapStrip (int direction)
	{
		return ImageLibrary.INSTANCE.getImage(R.drawable.table8);
	}		
	
	public Rect getPadding (int index)
	{
		// A new Rect is returned on each call.
		return new Rect(30,50,30,40);
	}	
	
	public Point getNumberPosition (int index)
	{
		// Written on every call, so the returned Point never keeps a stale value, though it is
		// still the shared inherited object.
		numberPosition.set(100, 31);
		
		return numberPosition;
	}			
	
	public Point getBitmapPosition (int index)
	{
		customBitmapPosition.set(130,130);	
		
		return customBitmapPosition;
	}		
	
	public int getResourceId()
	{
		return R.drawable.table8;
	}
}
