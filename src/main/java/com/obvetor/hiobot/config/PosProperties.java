/*
 * Shows a point of sale's device settings as six read-only edit rows and turns a tap on an enabled
 * row into a field click for the viewer. setDataContext supplies the Pos whose configuration
 * onDraw copies into the rows on every paint, and setPosViewer supplies the click receiver.
 * touchDown, touchUp and touchCancel share the rows' pressed flags, so a click needs a touchDown
 * on a row followed by a touchUp.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;

import com.obvetor.common.entities.Pos;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;

public class PosProperties extends ViewerPart {
	public final int LEFT = ScreenHelper.getScaled(30);
	public final int RIGHT = ScreenHelper.getScaled(600);

    private PosViewer viewer;
    private Pos pos;

    /**
     * One entry per setting; the index fixes both the drawing order and which configuration value
     * onDraw writes into the row.
     */
    private final ViewerField[] fields = new ViewerField[6];

    public PosProperties(Context context) {
        super(context);
        
        int pxVal, pxEdit, py;
        pxVal = ScreenHelper.getScaled(60);
        pxEdit = ScreenHelper.getScaled(300);
        py = ScreenHelper.getScaled(25);
        int width = ScreenHelper.getScaled(220);
        
        fields[0] = new ViewerField(202, MsgCloud.getMessage("DoorControlIP"), pxVal, pxEdit, py, width);
        // Rows step down by scaled 45 from scaled 25, so the sixth row lands five steps below the
        // first.
        py += ScreenHelper.getScaled(45);
        fields[1] = new ViewerField(204, MsgCloud.getMessage("RFIDReaderIP"), pxVal, pxEdit, py, width);
        py += ScreenHelper.getScaled(45);
        fields[2] = new ViewerField(205, MsgCloud.getMessage("RFIDReaderPort"), pxVal, pxEdit, py, width);
        py += ScreenHelper.getScaled(45);
        fields[3] = new ViewerField(206, MsgCloud.getMessage("RFIDReaderAntenna"), pxVal, pxEdit, py, width);
        py += ScreenHelper.getScaled(45);
        fields[4] = new ViewerField(207, MsgCloud.getMessage("RFIDLostPreventionIP"), pxVal, pxEdit, py, width);
        py += ScreenHelper.getScaled(45);
        fields[5] = new ViewerField(208, MsgCloud.getMessage("AlarmVolume"), pxVal, pxEdit, py, width);
    }
	
    /* Viewer methods */
    public void setDataContext(Pos pos) {
        this.pos = pos;
    }
    
    public void setPosViewer(PosViewer featureActivity) {
		this.viewer = featureActivity;
	}

    /* Painting */
    protected void onDraw(Canvas canvas) {
        // Nothing, not even empty rows, is drawn until setDataContext has given a Pos.
        if (this.pos != null) {
        	fields[0].value = pos.getPosConfiguration().doorControlIp;
        	fields[1].value = pos.getPosConfiguration().rfidReaderIp;
        	// A zero number is shown as an empty box instead of "0"; a port of 4001 becomes
        	// "4001".
        	fields[2].value = pos.getPosConfiguration().rfidReaderPort == 0 ? "" : String.valueOf(pos.getPosConfiguration().rfidReaderPort);
        	fields[3].value = pos.getPosConfiguration().rfidReaderAntenna == 0 ? "" : String.valueOf(pos.getPosConfiguration().rfidReaderAntenna);
        	fields[4].value = pos.getPosConfiguration().alarmRfidReaderIp;
        	fields[5].value = pos.getPosConfiguration().alarmVolume == 0 ? "" : String.valueOf(pos.getPosConfiguration().alarmVolume);
    		
    		for (ViewerField field: fields) {
            	// Edit control context               
                drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
                // The edit box's top is placed scaled 23 above the same row y that the label uses.
                drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, field.value, Layout.Alignment.ALIGN_NORMAL, field.isPressed, field.isEnabled);
            }
        }
    }

    protected void touchDown(int pointX, int pointY) {
   		for (ViewerField field: fields) {
   			// Every row is reassigned, so a row pressed by an earlier touch is released when the
   			// new touch misses it, and disabled rows never become pressed.
   			field.isPressed = field.isEnabled && field.testHit(pointX, pointY);
   		}
    }
    
    protected void touchUp(int pointX, int pointY) {
    	for (ViewerField field: fields) {
        	if (field.isPressed) {   				
				if (viewer != null) {
					// Sends the value written by the last paint together with the field type and
					// current Pos; only the first pressed row is reported.
					viewer.sendFieldClick(field.fieldType, pos, field.value);
					break;
				}
   			} 
    	}
    	
    	// Pressed flags are cleared even when no viewer is set, so no row stays pressed after the
    	// finger lifts.
    	for (ViewerField field: fields) {
    		field.isPressed = false;
    	}
    }
    
    protected void touchCancel() {
    	for (ViewerField field: fields) {
    		field.isPressed = false;
    	}
    }
}
