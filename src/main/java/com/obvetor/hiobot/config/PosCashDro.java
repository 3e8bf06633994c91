/*
 * Shows the IP address of the bound CashdroDevice in an edit box with an Edit button to its right,
 * and turns taps on either into field clicks on the PosViewer. setDataContext binds the Pos and
 * the device together, and drawing happens only while a device is set. touchDown records which
 * targets lie under the finger, touchUp sends field type 30 for the address box and 31 for the
 * Edit button, then clears both flags; touchCancel clears them without sending. Both clicks carry
 * the Pos and the device, so the receiver knows which entry was tapped.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;

import com.obvetor.common.entities.CashdroDevice;
import com.obvetor.common.entities.Pos;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.screen.ViewerResources;

public class PosCashDro extends ViewerPart {

	public final int LEFT = ScreenHelper.getScaled(30);
	public final int RIGHT = ScreenHelper.getScaled(600);
	
	private PosViewer viewer;	
	private Pos pos;
	private CashdroDevice device;
	
	/**
	 * Hit area of the Edit button, from 530 to 620 scaled units across and 2 to 32 down; it
	 * encloses the icon drawn at 540 and the caption at 567.
	 */
	private Rect editBounds;	
	private boolean isEditPushed = false;
	
	private ViewerField[] fields = new ViewerField[1];	

	public PosCashDro(Context context) {
		super(context);
		int pxLabel = ScreenHelper.getScaled(60);
		int px = ScreenHelper.getScaled(300);
		int py = ScreenHelper.getScaled(25);
		int sx = ScreenHelper.getScaled(220);
		fields[0] = new ViewerField(30, MsgCloud.getMessage("IPAddress"), pxLabel, px, py, sx);
		
		editBounds = new Rect(ScreenHelper.getScaled(530), ScreenHelper.getScaled(2), ScreenHelper.getScaled(620), ScreenHelper.getScaled(32));
	}
	
	public void setPosViewer(PosViewer viewer){
		
		this.viewer = viewer;
	}
	
	public void setDataContext(Pos pos, CashdroDevice device){
		
		this.pos = pos;
		this.device = device;
	}	
	
	public CashdroDevice getDevice() {
		
		return this.device;
	}

	@Override
	protected void onDraw(Canvas cv) {   
    	
    	if(device != null){    		
    		
    		ViewerField f = fields[0];
    		
    		// Re-read from the device on every draw, so an edited address shows on the next
    		// redraw.
    		f.value = device.getIPAddress();
    		
			drawEditLabel(cv, f.pxLabel, f.py, f.caption, f.isEnabled);        		    		
			drawEdit(cv, f.px, f.py - ScreenHelper.getScaled(23), f.width, f.height, f.value, Layout.Alignment.ALIGN_NORMAL, f.isPressed, f.isEnabled);      
			  
			// Drawn before the icon and caption, so both stay visible on top of the highlight.
			if(isEditPushed){
				
				drawSelectionRect(cv, editBounds.left, editBounds.top, editBounds.width(), editBounds.height());
			}
			
            DrawBitmapHelper.drawBitmap(cv, resources.getBitmap(ViewerResources.BitmapType.edit), ScreenHelper.getScaled(540), ScreenHelper.getScaled(6), null);
            cv.drawText(MsgCloud.getMessage("Edit"), ScreenHelper.getScaled(567), ScreenHelper.getScaled(22), resources.getSegoeCondensed(ScreenHelper.getScaled(20), Color.GRAY));        		
    	}
    }	
	
	@Override
    protected void touchDown(int x, int y) {       
        
        for(ViewerField f : fields){
        	
        	f.isPressed = (f.isEnabled && f.testHit(x, y));
        }
        
        // Tested apart from the field, so a single down can set both the field press and this
        // flag.
        isEditPushed = editBounds.contains(x, y);
    }
	
	@Override
    protected void touchUp(int x, int y) {
        
        for(ViewerField f : fields){
        	
        	if(f.isPressed){
        		
        		if(viewer != null){
                	
        			viewer.sendFieldClick(f.fieldType, pos, device);
                }
        		
        		break;
        	}
        }
        
        // Sent in addition to any field click above, so one release sends two clicks when both
        // were set on down.
        if(isEditPushed){
        	
        	viewer.sendFieldClick(31, pos, device);
        }
        
        // Cleared after the check, so a later release with no new down sends nothing.
        isEditPushed = false;
        
        for(ViewerField f : fields){ f.isPressed = false; }            
    }
	
	@Override
    protected void touchCancel() {
        
		isEditPushed = false;
		for(ViewerField f : fields){ f.isPressed = false; }
    }		
}
