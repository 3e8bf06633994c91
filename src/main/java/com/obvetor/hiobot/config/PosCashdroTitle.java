/*
 * Draws a section subtitle with an underline and, unless hidden, an Add icon and label at its
 * right end. A tap on that control sends field type 29 with the bound Pos. touchDown sets
 * isNewClicked when the control is visible and the touch lies in its zone, touchUp sends the click
 * and clears the flag, and touchCancel clears it without sending. While the flag is set, a
 * selection rectangle is drawn over the control.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obvetor.common.entities.Pos;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class PosCashdroTitle extends ViewerPart {

	public final int LEFT = ScreenHelper.getScaled(30);
	public final int RIGHT = ScreenHelper.getScaled(600);
	
	private String title;
	private PosViewer viewer;
	private Pos pos;
	/**
	 * Visible by default; setNewVisible(false) both hides the Add control and stops it from being
	 * tapped, since touchDown checks this flag.
	 */
	private boolean isNewVisible = true;
	
	private boolean isNewClicked = false;
	private Bitmap bmpNew;

	public PosCashdroTitle(Context context) {
		super(context);
		
		bmpNew = ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_new);
	}
	
	public void setTitle(String value){
		
		title = value;
	}
	
	public void setDataContext(Pos pos){
		
		this.pos = pos;
	}
	
	public void setPosViewer(PosViewer viewer){
		
		this.viewer = viewer;
	}
	
	public void setNewVisible(boolean isVisible){
		
		isNewVisible = isVisible;
	}

	@Override
	protected void onDraw(Canvas cv) {   
    	
    	int lx = ScreenHelper.getScaled(60);    	
    	int ly = ScreenHelper.getScaled(25);
    	        		
		drawSubTitle(cv, lx, ly, title);
		
		if(isNewVisible){
			
			// With RIGHT at 600 scaled units, the icon starts at 505 and the label at 530.
			cv.drawBitmap(bmpNew, RIGHT - ScreenHelper.getScaled(95), ly - ScreenHelper.getScaled(17), null);			
			drawLabel(cv, RIGHT - ScreenHelper.getScaled(70), ly, MsgCloud.getMessage("Add"));
		}
          
		drawThickLine(cv, lx, ly + ScreenHelper.getScaled(8), this.RIGHT, ly + ScreenHelper.getScaled(8));
		
		if(isNewClicked){
			
			// The highlight spans 100 scaled units from the icon's left edge, 505 to 605, and 26
			// units down from 5.
			drawSelectionRect(cv, RIGHT - ScreenHelper.getScaled(95), ScreenHelper.getScaled(5), ScreenHelper.getScaled(100), ScreenHelper.getScaled(26));
		}
    }	
	
	@Override
    protected void touchDown(int x, int y) {       
        
		// Only x is tested, so a touch right of RIGHT minus 95 counts at any height, and also past
		// RIGHT.
		isNewClicked = (isNewVisible && x > RIGHT - ScreenHelper.getScaled(95));
    }
	
	@Override
    protected void touchUp(int x, int y) {
        		
		if(isNewClicked){
			
			viewer.sendFieldClick(29, pos, null);
		}
		
		isNewClicked = false;    
    }
	
	@Override
    protected void touchCancel() {
        
		isNewClicked = false;
    }	
}
