/*
 * Check box row for the summary layout: a scaled check image with a caption to its right, toggled
 * by the owner after isClicked reports a hit inside its bounds. Its checked state changes only
 * through setIsChecked or changeIsChecked, and draw shows it in both the image and the caption
 * colour. setBounds has to run before draw.
 */
package com.obvetor.common.components.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class SummaryCheckBox implements ISummaryControl{

	private int id;
	private String caption;
	private Rect bounds;    
	private boolean isChecked;
	private boolean isVisible = true;
	private boolean isEnabled = true;
	private boolean fixed = false;
		
    private TextPaint textPaint;

    private Bitmap bmpChecked;
    private Bitmap bmpUnChecked;
    
    public SummaryCheckBox(Context context, int id, String caption) {

        this.id = id;
        this.caption = caption;
                        
        // Setup graphics
        bmpChecked = ImageLibrary.INSTANCE.getImage(R.drawable.check_selected);    
		bmpUnChecked = ImageLibrary.INSTANCE.getImage(R.drawable.check1);
		// Both check images are enlarged by 1.4, for example 20x20 to 28x28; the int casts drop
		// fractional pixels.
		bmpChecked = Bitmap.createScaledBitmap(bmpChecked, (int) (bmpChecked.getWidth() * 1.4), (int) (bmpChecked.getHeight() * 1.4), true);
		bmpUnChecked = Bitmap.createScaledBitmap(bmpUnChecked, (int) (bmpUnChecked.getWidth() * 1.4), (int) (bmpUnChecked.getHeight() * 1.4), true);

        //Paint 
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xff888888);
        textPaint.setTextSize(ScreenHelper.getScaled(19));
        textPaint.setTextAlign(Paint.Align.LEFT);
        
    }
	
	@Override
	public int getId() {
		return id;
	}
    
	@Override
	public int getHeight() {
		// Returned unscaled, while the drawing offsets below go through ScreenHelper.getScaled.
		return 55;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The right edge stops 50 px short of the offered width, so x 10 and width 400 give
		// 10..360, which also narrows the click area.
		bounds = new Rect(x, y, width + x - 50, height + y);
	}

    @Override
    public void setVisibility(boolean val) {
        this.isVisible = val;
    }

    @Override
    public boolean isVisible() {
        return this.isVisible;
    }

    @Override
    public void setEnabled(boolean val) {
        this.isEnabled = val;
    }

    @Override
    public boolean isEnabled() {
        return this.isEnabled;
    }

	@Override
	public void draw(Canvas canvas) {
		
		// Checked rows use darker text (0xff666666) than unchecked ones (0xff999999); the colour
		// is set on every draw because the paint keeps it.
		if (isChecked){
            textPaint.setColor(0xff666666);
	    	canvas.drawBitmap(bmpChecked, bounds.left, bounds.top + ScreenHelper.getScaled(5), null);
	    }else{
            textPaint.setColor(0xff999999);
	    	canvas.drawBitmap(bmpUnChecked, bounds.left, bounds.top + ScreenHelper.getScaled(5), null);
	    }

        // The caption starts 38 scaled units from the left so it clears the enlarged check image.
        canvas.drawText(caption, bounds.left + ScreenHelper.getScaled(38), bounds.top + ScreenHelper.getScaled(29), textPaint);
	}

	@Override
	public boolean isClicked(int x, int y) {
        if (bounds != null)
            return bounds.contains(x, y);

        return false;
	}
	
	public boolean isChecked(){
		return isChecked;
	}
	
	public void setIsChecked(boolean isChecked){
		this.isChecked = isChecked;
	}
	
	/**
	 * Only flips the state; no listener is notified here.
	 */
	public  void changeIsChecked(){
		this.isChecked = !this.isChecked;
	}

	@Override
	public void setFixed(boolean isFixed) {
		this.fixed = isFixed;
	}

	@Override
	public boolean isFixed() {
		return fixed;
	}
}
