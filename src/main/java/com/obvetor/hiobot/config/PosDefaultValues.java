/*
 * Shows up to three settings of the bound Pos as stacked edit boxes: default price list, default
 * room and screen orientation. A tap on a shown box becomes a field click of its type (10, 11 or
 * 13) on the PosViewer. The license type of the Pos decides which boxes appear, and isHiddenField
 * is checked both when drawing and when pressing, so a hidden box is neither drawn nor tappable.
 * Values are re-read from the Pos on every draw, and nothing is drawn until setDataContext
 * supplies a Pos.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;

import com.obvetor.common.entities.Pos;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.types.LicenseType;

public class PosDefaultValues extends ViewerPart {

	public final int LEFT = ScreenHelper.getScaled(30);
	public final int RIGHT = ScreenHelper.getScaled(600);
	
	private Pos pos;
	private PosViewer viewer;	
	private boolean isFixedVerticalMode;
	private ViewerField[] fields = new ViewerField[3];
	
	public PosDefaultValues(Context context) {
		super(context);
		int pxLabel = ScreenHelper.getScaled(60);
		int px = ScreenHelper.getScaled(300);
		int py = ScreenHelper.getScaled(25);
		int sx = ScreenHelper.getScaled(220);
		fields[0] = new ViewerField(10, MsgCloud.getMessage("DefaultPriceList"), pxLabel, px, py, sx);
		fields[1] = new ViewerField(11, MsgCloud.getMessage("DefaultRoom"), pxLabel, px, py + ScreenHelper.getScaled(38), sx);
		// Rows are 38 scaled units apart, so with py at 25 the baselines are 25, 63 and 101.
		// Positions are fixed here, so a hidden row leaves its gap instead of moving the rows
		// below up.
		fields[2] = new ViewerField(13, MsgCloud.getMessage("ScreenOrientation"), pxLabel, px, py + ScreenHelper.getScaled(38) + ScreenHelper.getScaled(38), sx);
	}

	public void setIsFixedVerticalMode(boolean isFixedVerticalMode){
		
		this.isFixedVerticalMode = isFixedVerticalMode;
		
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
    		
    		fields[0].value = pos.getDefaultPriceListName();
    		fields[1].value = pos.getDefaultRoomName();
    		
    		// Horizontal is shown only when the Pos is in horizontal mode and the fixed vertical
    		// flag is off. After setIsFixedVerticalMode(true), Vertical is shown whatever the Pos
    		// holds.
    		if(pos.isHorizontalMode && !isFixedVerticalMode){
    			
    			fields[2].value =  MsgCloud.getMessage("Horizontal");    			
    		}
    		else{
    			
    			fields[2].value =  MsgCloud.getMessage("Vertical"); 
    		}
    		
    		for(ViewerField f : fields){
    			
    			if(!isHiddenField(f)){
        			
        			drawEditLabel(cv, f.pxLabel, f.py, f.caption, f.isEnabled);        		    		
        			drawEdit(cv, f.px, f.py - ScreenHelper.getScaled(23), f.width, f.height, f.value, Layout.Alignment.ALIGN_NORMAL, f.isPressed, f.isEnabled); 
        			
        			if(f.buttonImage != null){
        				
        				// An optional image is drawn 5 scaled units past the right edge of the
        				// box, level with the label baseline.
        				DrawBitmapHelper.drawBitmap(cv, f.buttonImage, f.px + f.width + ScreenHelper.getScaled(5), f.py, null);
        			}
        		}
    		}            		
    	}
    }	
	
	@Override
    protected void touchDown(int x, int y) {       
        
        for(ViewerField f : fields){
        	
        	// Hidden fields are skipped here, so a tap over a hidden row marks nothing pressed.
        	if(!isHiddenField(f)){
            	
        		f.isPressed = (f.isEnabled && f.testHit(x, y));
        	}
        }
    }
	
	@Override
    protected void touchUp(int x, int y) {
        
        for(ViewerField f : fields){
        	
        	if(f.isPressed){
        		
        		if(viewer != null){
                	
        			viewer.sendFieldClick(f.fieldType, pos, null);
                }
        		
        		break;
        	}
        }
        
        for(ViewerField f : fields){ f.isPressed = false; }            
    }
	
	@Override
    protected void touchCancel() {
        
		for(ViewerField f : fields){ f.isPressed = false; }
    }
	
	/**
	 * The price list row is never hidden. The room row shows only for REST, the orientation row is
	 * hidden for kiosk-like layouts, and TS20 hides both. Example: REST shows all three rows,
	 * KIOSK shows only the price list, and TS20 shows only the price list.
	 */
	private boolean isHiddenField(ViewerField field){
		
		//Room
		if(field.equals(fields[1]) && pos.getLicenseType() != LicenseType.REST){
			
			return true;
		}
		
		//Horizontal Mode
		if(field.equals(fields[2]) && isPosKioskLayout(pos)){
			
			return true;
		}
		
		if(pos.getLicenseType() == LicenseType.TS20 && (field.equals(fields[1]) || field.equals(fields[2]))){
			
			return true;
		}
		
		return false;
	}
	/***
	 * Tells if a POS has a kiosk like layout.
	 */
	public boolean isPosKioskLayout(Pos pos){
		
		// Four license types count as kiosk-like: KIOSK, KIOSKTABLET, RKIOSK and SELF_CHECKOUT.
		// Any other type, REST and TS20 among them, gives false.
		if(pos.getLicenseType() == LicenseType.KIOSK || pos.getLicenseType() == LicenseType.KIOSKTABLET
				|| pos.getLicenseType() == LicenseType.RKIOSK || pos.getLicenseType() == LicenseType.SELF_CHECKOUT){
			
			return true;
		}
		
		return false;
	}
}
