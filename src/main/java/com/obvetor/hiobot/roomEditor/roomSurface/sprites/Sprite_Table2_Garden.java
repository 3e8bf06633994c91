/*
 * Supplies layout values for the table_2_garden drawable as a 160 by 160 RoomSprite, pairing
 * direction d with d+4. Its number and bitmap positions equal those of Sprite_Table2; only the
 * image and the padding table differ.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Table2_Garden extends RoomSprite 
{
	{
		spriteWidth = 160; spriteHeight = 160;		
	}
	
	public Bitmap getBitmapStrip (int direction)
	{
		return ImageLibrary.INSTANCE.getImage(R.drawable.table_2_garden);
	}		
	
	public Rect getPadding (int direction)
	{
		// The 1/5 and 3/7 pairs have their own padding. Every other direction, including
		// out-of-range values, returns a new (44,47,40,40).
		switch (direction) 
		{
		case 1:
		case 5:  return new Rect(50,42,50,42);
		case 3:
		case 7:  return new Rect(44,48,38,48);			
		}
		
		return new Rect(44,47,40,40);
	}		
	
	public Point getNumberPosition (int direction)
	{
		switch (direction) 
		{
		// Writes into the shared numberPosition. A direction outside 1 to 8 leaves it as the
		// previous call set it.
		case 1: case 5: numberPosition.set(80,30); break;				
		case 2: case 6: numberPosition.set(68,50); break;
		case 3: case 7: numberPosition.set(80,40); break;			
		case 4: case 8: numberPosition.set(104,50); break;				
		}		
		return numberPosition;
	}
	
	public Point getBitmapPosition (int direction)
	{
		switch (direction) 
		{
		case 1: case 5: customBitmapPosition.set(90,90); break;
		case 2: case 6: customBitmapPosition.set(85,90); break;
		case 3: case 7: customBitmapPosition.set(110,85); break;			
		case 4: case 8: customBitmapPosition.set(110,80); break;
		}					
		return customBitmapPosition;
	}		
	
	public int getResourceId()
	{
		return R.drawable.table_2_garden;
	}
}
