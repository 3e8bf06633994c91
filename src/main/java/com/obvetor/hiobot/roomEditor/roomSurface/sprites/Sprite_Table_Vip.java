/*
 * Supplies layout values for the table_vip drawable as a 160 by 160 RoomSprite. Number positions
 * are paired as d with d+4, matching Sprite_Table4. Padding and bitmap positions differ for each
 * direction. Padding is a new Rect on each call; positions reuse inherited Points.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Table_Vip extends RoomSprite 
{
	{
		spriteWidth = 160; spriteHeight = 160;		
	}
	
	public Bitmap getBitmapStrip (int direction)
	{
		return ImageLibrary.INSTANCE.getImage(R.drawable.table_vip);
	}		
	
	public Rect getPadding (int direction)
	{
		// Direction 2 has no case and takes the default along with out-of-range values:
		// getPadding(2) and getPadding(9) both give (50,30,25,50).
		switch (direction) 
		{
		case 1:		return new Rect (28,36,32,55); 
		case 3:		return new Rect (55,30,30,38); 			
		case 4:		return new Rect (50,40,25,45); 			
		case 5:		return new Rect (28,48,32,47); 	
		case 6:		return new Rect (25,40,50,45); 
		case 7:		return new Rect (32,38,55,38); 
		case 8:		return new Rect (22,30,55,50); 
		default:	return new Rect (50,30,25,50); 
		}			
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
		// Each of directions 1 to 8 has its own point. Any other value returns
		// customBitmapPosition as the last call left it.
		switch (direction) 
		{
		case 1:		customBitmapPosition.set(80,80); 	break;
		case 2:		customBitmapPosition.set(110,85); break;						
		case 3:		customBitmapPosition.set(110,90); break;
		case 4:		customBitmapPosition.set(107,95); break;
		case 5:		customBitmapPosition.set(100,95); break;
		case 6:		customBitmapPosition.set(90,85);	break;
		case 7:		customBitmapPosition.set(78,80);	break; 
		case 8:		customBitmapPosition.set(78,78); 	break;
		}				
		return customBitmapPosition;		
	}		
	
	public int getResourceId()
	{
		return R.drawable.table_vip;
	}
}
