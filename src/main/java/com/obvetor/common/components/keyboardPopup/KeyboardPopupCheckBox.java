/*
 * A data holder for a check box inside a keyboard popup. It draws its checked or unchecked bitmap
 * with a caption at the top-left of its bounds and hit-tests on visibility alone.
 */
package com.obvetor.common.components.keyboardPopup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.text.TextPaint;

public class KeyboardPopupCheckBox {

	/**
	 * A value for the id field.
	 */
	public static final int ALL_SIZES = 1;

    public int id;
    public String caption;
    public Rect bounds;
    public Bitmap checkedBitmap;
	public Bitmap unCheckedBitmap;
	public boolean isVisible;
	public boolean isChecked;	
    
    /**
     * Unlike the other popup parts, this uses raw sizes with no ScreenHelper scaling: text size 19
     * and a caption offset of 38 right and 22 down. It also changes the shared paint's color, size
     * and alignment.
     */
    public void draw(Canvas canvas, TextPaint textPaint) {

    	int x = this.bounds.left;
    	int y = this.bounds.top;

    	if (this.isChecked) {
    		textPaint.setColor(Color.WHITE);
    		canvas.drawBitmap(this.checkedBitmap, x, y, null);
    	}
    	else {
    		textPaint.setColor(0xFFcccccc);
    		canvas.drawBitmap(this.unCheckedBitmap, x, y, null);
    	}
    	
        textPaint.setTextSize(19);
        textPaint.setTextAlign(Align.LEFT);
        canvas.drawText(this.caption, x + 38 , y + 22, textPaint);
    }

    /**
     * There is no enabled flag, so any visible box inside bounds counts as hit.
     */
    public boolean isInBounds(int x, int y)
    {
        return this.isVisible && this.bounds.contains(x, y);
    }

}
