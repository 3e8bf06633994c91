/*
 * Supplies layout values for the table4_round drawable as a 160 by 160 RoomSprite. Padding and
 * bitmap position repeat across paired directions, but the number position has its own value for
 * each of directions 1 to 8. Padding is allocated on each call; the positions reuse inherited
 * Points.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Table4Round extends RoomSprite 
{
	{
		spriteWidth = 160; spriteHeight = 160;		
	}
	
	public Bitmap getBitmapStrip (int direction)
	{
		return ImageLibrary.INSTANCE.getImage(R.drawable.table4_round);
	}			
	
	public Rect getPadding (int direction)
	{
		// Directions 2, 4, 6, 8 and any out-of-range value fall to the new Rect (35,30,35,45).
		switch (direction) 
		{
		case 1:
		case 5:  return new Rect(25,35,28,35);
		case 3:
		case 7:  return new Rect(25,25,25,30);
		}
		
		return new Rect(35,30,35,45);
	}	
	
	public Point getNumberPosition (int index)
	{
		// The argument selects one of eight points with no pairing, although 6 and 8 both give
		// (88,31). An unmatched value returns numberPosition unchanged.
		switch (index) 
		{
		case 1: numberPosition.set(53,40); break;
		case 2: numberPosition.set(70,40); break;
		case 3: numberPosition.set(41,31); break;
		case 4: numberPosition.set(72,31); break;
		case 5: numberPosition.set(58,37); break;
		case 6: numberPosition.set(88,31); break;		
		case 7: numberPosition.set(64,31); break;
		case 8: numberPosition.set(88,31); break;
		}		
		return numberPosition;
	}		
	
	public Point getBitmapPosition (int direction)
	{
		// The result depends only on whether the direction is odd or even: odd directions give
		// (90,95) and even ones give (95,100).
		switch (direction) 
		{
		case 1: case 5: customBitmapPosition.set(90,95); break;
		case 2: case 6: customBitmapPosition.set(95,100); break;
		case 3: case 7: customBitmapPosition.set(90,95); break;			
		case 4: case 8: customBitmapPosition.set(95,100); break;
		}					
		return customBitmapPosition;
	}				
		
	public int getResourceId()
	{
		return R.drawable.table4_round;
	}
}
