/*
 * Supplies layout values for the table2 drawable as a 160 by 160 RoomSprite. Directions are
 * handled in pairs d and d+4 (1 with 5, 2 with 6, and so on), and both directions in a pair get
 * the same value from every table. Padding is a new Rect on each call, while the two position
 * methods reuse inherited Point objects.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Table2 extends RoomSprite 
{
	{
		spriteWidth = 160; spriteHeight = 160;		
	}
	
	public Bitmap getBitmapStrip (int direction)
	{
		return ImageLibrary.INSTANCE.getImage(R.drawable.table2);
	}				
	
	public Rect getPadding (int direction)
	{
		// Only the 1/5 and 3/7 pairs have cases; 2, 4, 6, 8 and any out-of-range value reach the
		// fallback (47,47,40,40).
		switch (direction) 
		{
		case 1:
		case 5:  return new Rect(35,52,35,50);  			
		case 3:
		case 7:  return new Rect(45,35,52,30);
		}
		
		return new Rect(47,47,40,40);
	}			
		
	public Point getNumberPosition (int direction)
	{
		switch (direction) 
		{
		// Example: direction 6 matches the 2/6 case and yields (68,50). A value such as 9 matches
		// nothing and returns numberPosition unchanged.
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
		return R.drawable.table2;
	}
}
