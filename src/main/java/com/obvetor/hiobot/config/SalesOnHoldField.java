/*
 * Shows a single checkbox for the POS's automatic alias setting on held sales and sends each
 * toggle to the PosViewer as a field click carrying the new boolean value.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Canvas;

import com.obvetor.common.entities.Pos;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;

public class SalesOnHoldField extends ViewerPart {

	private Pos pos;
	
	private PosViewer viewer;
	
	public final int LEFT;
	public final int RIGHT;
	
	private ViewerField[] fields;
	
	public SalesOnHoldField(Context context) {
		super(context);
		
		LEFT = ScreenHelper.getScaled(30);
		RIGHT = ScreenHelper.getScaled(600);

		int px = ScreenHelper.getScaled(60);
		int py = ScreenHelper.getScaled(25);
		int width = ScreenHelper.getScaled(300);
		int height = ScreenHelper.getScaled(220);

		fields = new ViewerField[1];
		fields[0] = new ViewerField(150, MsgCloud.getMessage("AutomaticAlias"), px, width, py, height);
	}
	
	/**
	 * pos and its configuration must be non-null; the checkbox starts from the
	 * saleOnHoldAutomaticAlias value.
	 */
	public void setDataContext(Pos pos) {
		this.pos = pos;
		fields[0].booleanValue = pos.getPosConfiguration().saleOnHoldAutomaticAlias;
	}
	
	public void setPosViewer(PosViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		ViewerField automaticAliasField = fields[0];
		
		drawCheck(canvas, automaticAliasField.pxCheck, automaticAliasField.pyCheck, fields[0].booleanValue);
		drawEditLabel(canvas, automaticAliasField.pxLabel, automaticAliasField.py, automaticAliasField.caption, true);
	}
	
	protected void touchDown(int px, int py) {
		
		super.touchDown(px,py);
		
		for (ViewerField field : fields) {							
			// Only a hit on the checkbox itself, not on the label, marks the field pressed.
			field.isPressed = field.isEnabled && field.testCheckHit(px, py);
		}
	}
	
	protected void touchUp(int px, int py) {
		
		for (ViewerField field : fields) {
			
			if (field.isPressed) {
				
				if (viewer!=null) {						
					// The value is toggled only when a viewer is attached, so without one a tap
					// changes nothing.
					field.booleanValue = !field.booleanValue;
					viewer.sendFieldClick(field.fieldType, pos, field.booleanValue);
				}  
				
				break;
			}
		}
		
		for (ViewerField field : fields) {
			field.isPressed = false;
		}
	}
}
