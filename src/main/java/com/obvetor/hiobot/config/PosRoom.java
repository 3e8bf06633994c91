/*
 * Draws one caption-only row whose text comes from setText; it keeps no Pos and handles no touch.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Canvas;

import com.obvetor.common.screen.ScreenHelper;

public class PosRoom extends ViewerPart {
	public final int LEFT = ScreenHelper.getScaled(30);
	public final int RIGHT = ScreenHelper.getScaled(600);
	
	private final ViewerField[] fields = new ViewerField[1];

	public PosRoom(Context context) {
        super(context);
        
        int pxVal, pxEdit, py;
        pxVal = ScreenHelper.getScaled(60);
        pxEdit = ScreenHelper.getScaled(300);
        py = ScreenHelper.getScaled(25);
        int width = ScreenHelper.getScaled(220);
        
        // The caption starts empty, and the field type 0 is never read here because only the label
        // is drawn.
        fields[0] = new ViewerField(0, "", pxVal, pxEdit, py, width);
    }
	
	public void setText(String text) {
		fields[0].caption = text;
	}
	
    protected void onDraw(Canvas canvas) {
    	// Always drawn as enabled, whatever the row's own flag holds.
    	drawEditLabel(canvas, fields[0].pxLabel, fields[0].py, fields[0].caption, true);
    }   
}
