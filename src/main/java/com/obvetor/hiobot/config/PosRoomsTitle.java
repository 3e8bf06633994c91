/*
 * Draws a section heading with an edit icon and label at its right end and a thick rule under the
 * heading, and reports a tap on that right end to the viewer. touchDown arms isNewClicked, onDraw
 * highlights the armed area, and touchUp sends code 77 with the Pos from setDataContext before
 * disarming. touchCancel disarms without sending, and setPosViewer is expected to have been called
 * before a touchUp arrives while the flag is armed.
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

public class PosRoomsTitle extends ViewerPart {
	public final int LEFT = ScreenHelper.getScaled(30);
	public final int RIGHT = ScreenHelper.getScaled(600);
	
    private String title;
	private boolean isNewClicked = false;

	private final Bitmap bmpEdit = ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit);
	
    private PosViewer viewer;
    private Pos pos;

	public PosRoomsTitle(Context context) {
        super(context);
    }

	/* Viewer methods */
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setDataContext(Pos pos) {
        this.pos = pos;
    }
	
    public void setPosViewer(PosViewer featureActivity) {
		this.viewer = featureActivity;
	}

    protected void onDraw(Canvas canvas) {
    	int sx, sy;
    	
    	sx = ScreenHelper.getScaled(60);
        sy = ScreenHelper.getScaled(25);
    	drawSubTitle(canvas, sx, sy, title);
    	
    	// The icon column begins scaled 95 left of RIGHT; touchDown and the selection box use the
    	// same offset, so the hit area matches what is drawn.
    	sx = RIGHT - ScreenHelper.getScaled(95);
    	sy = ScreenHelper.getScaled(25);
        canvas.drawBitmap(bmpEdit, sx, sy - ScreenHelper.getScaled(17), null);
        drawLabel(canvas, sx + ScreenHelper.getScaled(25), sy, MsgCloud.getMessage("Edit"));
        
        sx = ScreenHelper.getScaled(60);
    	sy = ScreenHelper.getScaled(25);
    	drawThickLine(canvas, sx, sy + ScreenHelper.getScaled(8), RIGHT, sy + ScreenHelper.getScaled(8));
    	
    	if (isNewClicked)  {
            sx = RIGHT - ScreenHelper.getScaled(95); 
        	sy = ScreenHelper.getScaled(5); 
        	// The box runs vertically from scaled 5 to scaled 31, enclosing the icon drawn from
        	// scaled 8.
        	drawSelectionRect(canvas, sx, sy, ScreenHelper.getScaled(100), ScreenHelper.getScaled(26));
        }
    }
    
    protected void touchDown(int pointX, int pointY) {
    	// Only x is tested, so a touch anywhere in the strip from the icon column's start
    	// rightward arms the click.
    	isNewClicked = pointX > RIGHT - ScreenHelper.getScaled(95);
    }
    
    protected void touchUp(int pointX, int pointY) {
    	if (isNewClicked) {
			viewer.sendFieldClick(77, pos, null);
		}
    	
    	isNewClicked = false;
    }
    
    protected void touchCancel() {
    	isNewClicked = false;
    }
}
