/*
 * Supplies layout values for the table2_tall drawable as a 160 by 160 RoomSprite, pairing
 * direction d with d+4 in every table. Its bitmap positions equal Sprite_Table2's, but the number
 * positions sit higher, for example (80,13) instead of (80,30) for the 1/5 pair.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Table2_Tall extends RoomSprite 
{
	{
		spriteWidth = 160; spriteHeight = 160;		
	}
	
	public Bitmap getBitmapStrip (int direction)
	{
		return ImageLibrary.INSTANCE.getImage(R.drawable.table2_tall);
	}				
	
	public Rect getPadding (int direction)
	{
		// Directions 2, 4, 6, 8 and anything outside 1 to 8 share the fallback (40,30,42,45). Each
		// call returns a new Rect.
		switch (direction) 
		{
		case 1:
		case 5:  return new Rect(28,42,28,50);
		case 3:
		case 7:  return new Rect(48,29,48,25);			
		}
		
		return new Rect(40,30,42,45);
	}		
		
	public Point getNumberPosition (int direction)
	{
		switch (direction) 
		{
		// An unmatched direction returns numberPosition untouched, still holding its last value.
		case 1: case 5: numberPosition.set(80,13); break;				
		case 2: case 6: numberPosition.set(60,38); break;
		case 3: case 7: numberPosition.set(77,30); break;			
		case 4: case 8: numberPosition.set(94,40); break;		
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
		return R.drawable.table2_tall;
	}
}
