/*
 * Supplies layout values for the table4 drawable as a 160 by 160 RoomSprite, pairing direction d
 * with d+4 in every table. Its bitmap positions equal Sprite_Table2's. Padding comes back as a new
 * Rect, and the positions come back in reused inherited Points.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Table4 extends RoomSprite 
{
	{
		spriteWidth = 160; spriteHeight = 160;		
	}
	
	public Bitmap getBitmapStrip (int direction)
	{
		return ImageLibrary.INSTANCE.getImage(R.drawable.table4);
	}		
	
	public Rect getPadding (int direction)
	{
		// The 1/5 and 3/7 pairs are listed. Directions 2, 4, 6, 8 and out-of-range values get
		// (40,30,42,50).
		switch (direction) 
		{
		case 1:
		case 5:  return new Rect(25,42,32,52);
		case 3:
		case 7:  return new Rect(45,25,55,25);					
		}
		
		return new Rect(40,30,42,50);
	}				
	
	public Point getNumberPosition (int direction)
	{
		switch (direction) 
		{
		// Example: direction 8 takes the 4/8 case and yields (104,37). With no default, 0 returns
		// numberPosition as it was.
		case 1: case 5: numberPosition.set(80,20); break;				
		case 2: case 6: numberPosition.set(60,32); break;
		case 3: case 7: numberPosition.set(80,32); break;			
		case 4: case 8: numberPosition.set(104,37); break;		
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
		return R.drawable.table4;
	}
}
