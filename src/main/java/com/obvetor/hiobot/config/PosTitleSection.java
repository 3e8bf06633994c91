/*
 * Draws a plain section heading: the title text, if any, at LEFT, and a thick rule from LEFT to
 * RIGHT just below it.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Canvas;

import com.obvetor.common.screen.ScreenHelper;

public class PosTitleSection extends ViewerPart {
	public final int LEFT = ScreenHelper.getScaled(60);
	public final int RIGHT = ScreenHelper.getScaled(600);
	
	private String title;

	public PosTitleSection(Context context) {
        super(context);
    }
    
    public void setTitle(String title) {
		this.title = title;
	}

    protected void onDraw(Canvas canvas) {
    	int py = ScreenHelper.getScaled(25);
    	// A null title skips only the text; the rule is still drawn scaled 8 below the title's y.
    	if (title != null)
    		drawSubTitle(canvas, LEFT, py, title);
    	drawThickLine(canvas, LEFT, py + ScreenHelper.getScaled(8), RIGHT, py + ScreenHelper.getScaled(8));
    }    
}
