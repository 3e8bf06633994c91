/*
 * Draws one edit box showing the cash box name of the bound Pos and reports taps on it to the
 * PosViewer. A touch runs in three steps: touchDown marks the field pressed if it is enabled and
 * hit, touchUp sends the press as a field click and clears it, and touchCancel only clears it.
 * Nothing is drawn until setDataContext supplies a Pos, and no click is sent until setPosViewer
 * has been called.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;

import com.obvetor.common.entities.Pos;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;

public class PosCashBoxes extends ViewerPart {

	public final int LEFT = ScreenHelper.getScaled(30);
	public final int RIGHT = ScreenHelper.getScaled(600);
	
	private Pos pos;
	private PosViewer viewer;	
	/**
	 * Every loop below iterates this array, so a field added here is drawn, hit-tested and reset
	 * with no other change.
	 */
	private final ViewerField[] fields = new ViewerField[1];

	public PosCashBoxes(Context context) {
		super(context);
		int pxLabel = ScreenHelper.getScaled(60);
		int px = ScreenHelper.getScaled(300);
		int py = ScreenHelper.getScaled(25);
		int sx = ScreenHelper.getScaled(220);
		fields[0] = new ViewerField(14, MsgCloud.getMessage("CashBox"), pxLabel, px, py, sx);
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
    		
    		// The value is re-read from the Pos on every draw, so a changed name shows on the next
    		// redraw without binding the Pos again.
    		fields[0].value = pos.getCashBoxName();
    		
    		for(ViewerField f : fields){

    			drawEditLabel(cv, f.pxLabel, f.py, f.caption, f.isEnabled);        		    		
    			// The box top sits 23 scaled units above the label baseline py, so label and box
    			// share one row.
    			drawEdit(cv, f.px, f.py - ScreenHelper.getScaled(23), f.width, f.height, f.value, Layout.Alignment.ALIGN_NORMAL, f.isPressed, f.isEnabled);
    		}            		
    	}
    }	
	
	@Override
    protected void touchDown(int x, int y) {       
        
        for(ViewerField f : fields){
        	
        	// Every field's pressed state is recomputed on each down, so a touch outside clears
        	// any earlier press.
        	f.isPressed = (f.isEnabled && f.testHit(x, y));
        }
    }
	
	@Override
    protected void touchUp(int x, int y) {
        
        for(ViewerField f : fields){
        	
        	if(f.isPressed){
        		
        		if(viewer != null){
                	
        			viewer.sendFieldClick(f.fieldType, pos, null);
                }
        		
        		// Only the first pressed field is reported for one release.
        		break;
        	}
        }
 
        // Cleared whether or not a click was sent, so the next touch starts from nothing pressed.
        for(ViewerField f : fields){ f.isPressed = false; }            
    }
	
	@Override
    protected void touchCancel() {
        
		for(ViewerField f : fields){ f.isPressed = false; }
    }		
}
