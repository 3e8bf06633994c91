/*
 * Lets the user pick or clear the e-commerce out-of-service image of the bound Pos. It draws a
 * square image button holding the image decoded from the Pos configuration, with a trash button to
 * its right near its lower edge. A tap on the image sends field type 91 with false and a tap on
 * the trash button sends 91 with true, so the receiver tells selecting from clearing by that flag.
 * Touches follow the same down, up and cancel pattern as the other viewer parts, with the trash
 * press kept in its own flag.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvetor.common.entities.Pos;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class PosECommerce extends ViewerPart {

	/**
	 * One row step, used to put the second caption line one row below the first.
	 */
	protected final int STANDARD_EDITION_HEIGHT = ScreenHelper.getScaled(38);
	/**
	 * The image box is square, 220 scaled units a side, and the trash button is placed from this
	 * size.
	 */
	protected final int IMAGE_FIELD_SIZE = ScreenHelper.getScaled(220);
	
	public final int LEFT = ScreenHelper.getScaled(30);
	public final int RIGHT = ScreenHelper.getScaled(600);
	
	/**
	 * Starts empty; until the constructor sizes it, contains() matches no point.
	 */
	private Rect outOfServiceImageTrashButton = new Rect();
	private boolean outOfServiceImageTrashPressed = false;
	private Pos pos;
	private PosViewer viewer;	
	private Bitmap trashBitmap;
	private ViewerField[] fields = new ViewerField[1];
	
	public PosECommerce(Context context) {
		super(context);
		
		trashBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_delete2);
		
		int pxLabel = ScreenHelper.getScaled(60);
		int px = ScreenHelper.getScaled(300);
		int py = ScreenHelper.getScaled(25);
		fields[0] = new ViewerField(91, MsgCloud.getMessage("SelectImage"), pxLabel, px, py, IMAGE_FIELD_SIZE, IMAGE_FIELD_SIZE);
		
		defineTrashButtonBounds(px, py, outOfServiceImageTrashButton);
	}
	
	private void defineTrashButtonBounds(int px, int py, Rect trashButtonBounds){
		
	    // offsetTo moves the empty rect without giving it a size, then right and bottom make it 60
	    // by 60. With px 300 and py 25 it spans x 525 to 585 and y 173 to 233, beside an image box
	    // that runs from y 2 to 222.
	    trashButtonBounds.offsetTo(px + IMAGE_FIELD_SIZE + ScreenHelper.getScaled(5), py + ScreenHelper.getScaled(148));
	    trashButtonBounds.right = trashButtonBounds.left + ScreenHelper.getScaled(60);
	    trashButtonBounds.bottom = trashButtonBounds.top + ScreenHelper.getScaled(60);
	}

	public void setDataContext(Pos pos){
		
		this.pos = pos;		
	}
	
	public void setPosViewer(PosViewer viewer){
		
		this.viewer = viewer;
	}
	
	@Override
	protected void onDraw(Canvas cv) {   
    	
    	if(pos != null){    		
    		
    		// Decoded again on every draw; a null array gives a null bitmap, and decodeByteArray
    		// also returns null for bytes it cannot decode.
    		fields[0].bitmapValue = getBitmapValue(pos.getPosConfiguration().eCommerceOutOfServiceImage);
    		
    		for(ViewerField f : fields){
    	        
    			switch (f.fieldType) {
					case 91 :   			
	    		    			
					drawEditLabel(cv, f.pxLabel, f.py, f.caption, f.isEnabled);		        
			        // The caption runs over two rows, the second being the lowercased OutOfService
			        // message one row step lower.
			        drawEditLabel(cv, f.pxLabel, f.py + STANDARD_EDITION_HEIGHT, MsgCloud.getMessage("OutOfService").toLowerCase(), f.isEnabled);
			        
			        drawImageButton(cv, f.px, f.py - ScreenHelper.getScaled(23), f.width, f.height, f.bitmapValue, true);
			        drawImageButton(cv, outOfServiceImageTrashButton.left, outOfServiceImageTrashButton.top, ScreenHelper.getScaled(60), ScreenHelper.getScaled(60), this.trashBitmap, false);
					
			        break;				
        		}
    		}
    	}
    }	
	
	protected Bitmap getBitmapValue(byte[] data){
        
        if(data != null){
            
            return BitmapFactory.decodeByteArray(data,0,data.length);
        } 
        
        return null;
    }
	
	@Override
    protected void touchDown(int x, int y) {
		
		// The trash hit test does not depend on any field's enabled state.
		outOfServiceImageTrashPressed = outOfServiceImageTrashButton.contains(x, y);
        
        for(ViewerField f : fields){
        	
        	f.isPressed = (f.isEnabled && f.testHit(x, y));
        }
    }
	
	@Override
    protected void touchUp(int x, int y) {
        
        for(ViewerField f : fields){
        	
        	if(f.isPressed && viewer != null){
        		
        		switch (f.fieldType) {
					case 90 : viewer.sendFieldClick(f.fieldType, pos, f.value); break;
					
					// false marks this click as choosing an image, not removing one.
					case 91 : viewer.sendFieldClick(f.fieldType, pos, false); break;					
        		}
        		
        		break;
        	}            	
        }
        
        if(this.outOfServiceImageTrashPressed){
        	        
	        // true asks the receiver to remove the current image.
	        viewer.sendFieldClick(91, pos, true);			        
        }
 
        for(ViewerField f : fields){ f.isPressed = false; }     
        
        // Cleared with the field presses, so neither press carries over to the next touch.
        outOfServiceImageTrashPressed = false;
    }
	
	@Override
    protected void touchCancel() {
        
		for(ViewerField f : fields){ f.isPressed = false; }
		
		 outOfServiceImageTrashPressed = false;
    }	
}
