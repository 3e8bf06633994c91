/*
 * Describes the sofa4 drawable as a 200 by 200 RoomSprite, answering per-direction layout queries
 * for directions 1 to 8. The image and resource id ignore direction. Padding is built as a new
 * Rect on each call, while number and bitmap positions are written into inherited Point objects
 * that are returned and reused.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Sofa4 extends RoomSprite 
{
	{
		spriteWidth = 200; spriteHeight = 200;		
	}
	
	public Bitmap getBitmapStrip (int direction)
	{
		return ImageLibrary.INSTANCE.getImage(R.drawable.sofa4);
	}		
	
	public Rect getPadding (int direction)
	{
		// A fresh Rect is returned on each call, so callers may keep or change it. Direction 4 has
		// no case and falls to the default along with out-of-range values: getPadding(4) and
		// getPadding(0) both give (45,55,15,40).
		switch (direction) 
		{
			case 1:		return new Rect (45,55,35,50);
			case 2:		return new Rect (48,48,18,57);
			case 3:		return new Rect (40,55,34,40);
			case 5:		return new Rect (45,55,35,45);
			case 6:		return new Rect (25,55,50,45);
			case 7:		return new Rect (40,55,40,45);
			case 8:		return new Rect (27,50,50,52);
			default:	return new Rect (45,55,15,40);
		}			
	}
	
	public Point getNumberPosition (int direction)
	{
		// An unmatched direction skips every case and returns numberPosition with its previous
		// value.
		switch (direction) 
		{
			case 1:		numberPosition.set(100,40);  break;
			case 2:		numberPosition.set(142,48);  break;
			case 3:		numberPosition.set(103,58); break;
			case 4:		numberPosition.set(127,64);  break;
			case 5:		numberPosition.set(100,50);  break;
			case 6:		numberPosition.set(70,63); break;
			case 7:		numberPosition.set(103,58);  break;
			case 8:		numberPosition.set(55,55);   break;
		}	
		return numberPosition;
	}		
	
	public Point getBitmapPosition (int direction)
	{
		switch (direction) 
		{
			case 1:		 customBitmapPosition.set(120,106); break;
			case 2:		 customBitmapPosition.set(145,112); break;
			case 3:		 customBitmapPosition.set(130,132); break;
			case 4:		 customBitmapPosition.set(127,125); break;
			case 5:		 customBitmapPosition.set(132,132); break;
			// Directions 6, 7 and 8 fall through to one shared position, (120,120).
			case 6:
			case 7:
			case 8:		 customBitmapPosition.set(120,120); break;
		}	
		return customBitmapPosition;
	}
	
	public int getResourceId()
	{
		return R.drawable.sofa4;
	}
}
