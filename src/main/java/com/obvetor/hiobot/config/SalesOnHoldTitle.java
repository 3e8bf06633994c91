/*
 * Draws the sales-on-hold section heading with a thick rule 8 scaled units below it, running from
 * the text's left edge to RIGHT.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Canvas;

import com.obvetor.common.screen.ScreenHelper;

public class SalesOnHoldTitle extends ViewerPart {

	private String title;
	
	public final int LEFT;
	public final int RIGHT;
	
	public SalesOnHoldTitle(Context context) {
		super(context);
		
		LEFT = ScreenHelper.getScaled(30);
		RIGHT = ScreenHelper.getScaled(600);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int px = ScreenHelper.getScaled(60);
		int py = ScreenHelper.getScaled(25);

		drawSubTitle(canvas, px, py, title);
		
		py += ScreenHelper.getScaled(8);
		drawThickLine(canvas, px, py, RIGHT, py);
	}
}
