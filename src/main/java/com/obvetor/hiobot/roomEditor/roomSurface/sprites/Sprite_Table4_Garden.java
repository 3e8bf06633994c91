/*
 * Supplies layout values for the table_4_garden drawable as a 160 by 160 RoomSprite, pairing
 * direction d with d+4 in every table. Its number positions equal Sprite_Table4's. Padding and
 * bitmap positions use their own values.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Table4_Garden extends RoomSprite 
{
	{
		spriteWidth = 160; spriteHeight = 160;		
	}
	
	public Bitmap getBitmapStrip (int direction)
	{
		return ImageLibrary.INSTANCE.getImage(R.drawable.table_4_garden);
	}				
	
	public Rect getPadding (int direction)
	{
		// Directions 2, 4, 6, 8 and out-of-range values share the fallback (35,40,35,35). Each
		// call returns a new Rect.
		switch (direction) 
		{
		case 1:
		case 5:  return new Rect(40,48,43,42);
		case 3:
		case 7:  return new Rect(30,55,30,40);
		}
		
		return new Rect(35,40,35,35);
	}			
	
	public Point getNumberPosition (int direction)
	{
		switch (direction) 
		{
		case 1: case 5: numberPosition.set(80,20); break;				
		case 2: case 6: numberPosition.set(60,32); break;
		case 3: case 7: numberPosition.set(80,32); break;			
		case 4: case 8: numberPosition.set(104,37); break;		
		}		
		return numberPosition;
	}			
	
	public Point getBitmapPosition (int direction)
	{
		// A direction outside 1 to 8 skips all cases and returns customBitmapPosition with its
		// previous value.
		switch (direction) 
		{
		case 1: case 5: customBitmapPosition.set(93,93); break;
		case 2: case 6: customBitmapPosition.set(90,95); break;
		case 3: case 7: customBitmapPosition.set(112,85); break;			
		case 4: case 8: customBitmapPosition.set(110,90); break;
		}				
		return customBitmapPosition;		
	}		
	
	public int getResourceId()
	{
		return R.drawable.table_4_garden;
	}
}
