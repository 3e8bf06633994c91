/*
 * Describes one RoomSprite image, the sofa2 drawable at 200 by 200, by answering layout queries
 * for directions 1 to 8. The image and resource id do not change with direction. Padding, number
 * position and bitmap position come from fixed per-direction tables. Each table method writes into
 * an inherited object and returns that same object, so a caller that keeps a result past the next
 * call must copy it first.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

public class Sprite_Sofa2 extends RoomSprite 
{
	{
		// Fixed size held in fields inherited from RoomSprite, set by an instance initializer
		// rather than a constructor.
		spriteWidth = 200; spriteHeight = 200;		
	}
	
	public Bitmap getBitmapStrip (int direction)
	{
		return ImageLibrary.INSTANCE.getImage(R.drawable.sofa2);
	}	
	
	public Rect getPadding (int direction)
	{
		// Fills the inherited resultPaddingRect as left, top, right, bottom and returns it,
		// instead of allocating a Rect as the other sprites here do.
		switch (direction) 
		{
			case 1:		resultPaddingRect.set(42,55,30,55); break;
			case 2:		resultPaddingRect.set(50,50,40,50); break;
			case 3:		resultPaddingRect.set(55,55,25,38); break;
			case 4:		resultPaddingRect.set(50,60,40,40); break;
			case 5:		resultPaddingRect.set(42,68,28,35); break;
			case 6:		resultPaddingRect.set(40,60,50,40); break;
			case 7:		resultPaddingRect.set(28,55,65,38); break;
			// Covers direction 8 and any value outside 1 to 7, so 8, 0 and 9 all give
			// (40,45,50,50).
			default:	resultPaddingRect.set(40,45,50,50); break;
		}			
		return resultPaddingRect;
	}	

	public Point getNumberPosition (int direction)
	{
		// There is no default case: a direction outside 1 to 8 leaves numberPosition holding
		// whatever it held before.
		switch (direction) 
		{
			case 1:		numberPosition.set(97,34);   break;
			case 2:		numberPosition.set(136,46);  break;
			case 3:		numberPosition.set(160,62);  break;
			// Directions 4 and 5 share the point (103,65).
			case 4:		numberPosition.set(103,65);  break;
			case 5:		numberPosition.set(103,65);  break;
			case 6:		numberPosition.set(99,69); break;
			case 7:		numberPosition.set(43,49);   break;
			case 8:		numberPosition.set(67,46);   break;
		}	
		return numberPosition;
	}
	
	public Point getBitmapPosition (int direction)
	{
		// As with getNumberPosition, an unmatched direction returns customBitmapPosition
		// unchanged.
		switch (direction) 
		{
			case 1:		 customBitmapPosition.set(110,115); break;
			case 2:		 customBitmapPosition.set(135,115); break;
			case 3:		 customBitmapPosition.set(130,120); break;
			case 4:		 customBitmapPosition.set(135,125); break;
			case 5:		 customBitmapPosition.set(130,120); break;
			case 6:		 customBitmapPosition.set(116,121); break;
			case 7:		 customBitmapPosition.set(110,100); break;
			case 8:		 customBitmapPosition.set(105,110); break;
		}
		return customBitmapPosition;
	}		
		
	public int getResourceId()
	{
		return R.drawable.sofa2;
	}
}
