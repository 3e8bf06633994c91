/*
 * A text label drawn inside a fixed rectangle. The LabelFont value picks one of four resource
 * paints, all built at the stored size and colour. The value is wrapped to the rectangle width
 * with a StaticLayout, clipped to the rectangle and shifted down 6 scaled pixels. setLabelFont has
 * to be called before a non-empty value is drawn, because switching on a null enum throws
 * NullPointerException. Empty, null or hidden labels draw nothing.
 */
package com.obvetor.hiobot.customViewer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.obvetor.common.screen.ScreenHelper;

public class CustomViewerLabel {

	public static enum LabelFont {
		segoeCondensed,
		segoeLight,
		droid,
		bebas
	}

	private int id = 0;
	
	private int fontSize;
	private int fontColor;
	private String value;
	private Rect bounds;
	private LabelFont font;
	private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
	private boolean isVisible = true;
	
	public CustomViewerLabel(int id, int xPosition, int yPosition, int width, int height, Layout.Alignment alignment, int pfontSize, int pfontColor) {
		this.id = id;
		this.bounds = new Rect(xPosition, yPosition, xPosition + width, yPosition + height);
		this.fontSize = pfontSize;
		this.alignment = alignment;
		this.fontColor = pfontColor;
	}
	
	/**
	 * Keeps left, top and bottom and moves only the right edge.
	 */
	public void setWidth(int width){
		bounds.set(bounds.left, bounds.top, bounds.left + width, bounds.bottom);
	}
	
	/**
	 * Moves the rectangle and keeps its width and height.
	 */
	public void setPosition(int pleft, int ptop){
		bounds.set(pleft, ptop, pleft + bounds.width(), ptop + bounds.height());
	}
	
	public void setTextAlignment(Layout.Alignment alignment){
		this.alignment = alignment;
	}
	
	public void setFontSize(int fontSize){
		this.fontSize = fontSize;
	}
	
	public int getId(){
		return id;
	}
	
	public void setValue(String value){
		this.value = value;
	}

	public void setLabelFont(LabelFont font){
		this.font = font;
	}

	public void setVisible(boolean visible){
		this.isVisible = visible;
	}

	public void draw(Canvas canvas, CustomViewerResources resources) {
		if (!isVisible) return;
		if (value != null && value.length() > 0) {
			TextPaint paintText = null;
			// Each case fetches its paint from resources at the label's stored size and colour.
			switch (font){
			case segoeLight:
				paintText = resources.getSegoeLight(fontSize, fontColor);
				break;
				
			case segoeCondensed:
				paintText = resources.getSegoeCondensed(fontSize, fontColor);
				break;
				
			case droid:
				paintText = resources.getDroid(fontSize, fontColor);
				break;
			
			case bebas:
				paintText = resources.getBebas(fontSize, fontColor);
				break;
				
			}
			paintText.setFakeBoldText(false);
			
			// Save and restore confine the clip and translate to this label.
			canvas.save();
			canvas.clipRect(bounds);
			String t = new String(value);
			// The final true adds font padding to the layout, unlike the other controls, which
			// pass false.
			StaticLayout s = new StaticLayout(t, paintText, bounds.width(), alignment, 1f, 0, true);
			canvas.translate(bounds.left, bounds.top+ScreenHelper.getScaled(6));
			
			s.draw(canvas);
			canvas.restore();
		}
	}

}
