/*
 * Summary row showing a check mark, a count, a caption, a percentage and a horizontal bar filled
 * in proportion to that percentage, all at fixed unscaled pixel positions. The id and bounds
 * fields come from the SummaryControl base; bounds has to be set before draw, which uses only its
 * top. A click anywhere in bounds is left to the owner, which toggles the check through
 * changeIsChecked or setIsChecked.
 */
package com.obvetor.common.components.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

import java.text.DecimalFormat;

public class SummaryChartBar extends SummaryControl implements ISummaryControl {


    private int count = 0;
    private double percentage = 0.0;
    private String caption;
    private TextPaint droidPaint;
    private TextPaint segoePaint;
    private Bitmap bmpChecked;
    private Bitmap bmpUnChecked;
    private boolean isChecked;
    private NinePatchDrawable backgroundBar;
    private NinePatchDrawable colorBar;

    private boolean fixed = false;

    public SummaryChartBar(Context context, int id, int color, String caption, int count, double percentage){

        this.id = id;

        droidPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        segoePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        segoePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Segoe Condensed.ttf"));

        this.count = count;
        this.percentage = percentage;
        this.caption = caption;

        backgroundBar = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.bar_loading);
        // Only colours 1 to 4 assign colorBar, and draw uses it without a check, so the colour has
        // to be in that range.
        switch (color) {
           case 1:
                colorBar = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.bar_loading_green);
                break;
            case 2:
                colorBar = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.bar_loading_orange);
                break;
            case 3:
                colorBar = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.bar_loading_blue);
                break;
            case 4:
                colorBar = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.bar_loading_brown);
                break;
        }

        bmpChecked = ImageLibrary.INSTANCE.getImage(R.drawable.check_selected);
        bmpUnChecked = ImageLibrary.INSTANCE.getImage(R.drawable.check1);
    }

    @Override
    public void draw(Canvas canvas) {

        if (isChecked){
            // The check image sits at x 20, the count text at x 65, and everything is placed
            // vertically relative to bounds.top.
            canvas.drawBitmap(bmpChecked, 20, bounds.top + 28, null);
        }else{  
            canvas.drawBitmap(bmpUnChecked, 20, bounds.top + 28, null);
        }

        String countText = String.valueOf(count);

        droidPaint.setColor(0xff777777);
        droidPaint.setTextSize(26);
        droidPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(countText, 65, bounds.top + 30, droidPaint);

        // The caption starts 5 px after the drawn count, using the count's measured width.
        float left = droidPaint.measureText(countText);
        segoePaint.setColor(0xff777777);
        segoePaint.setTextSize(20);
        segoePaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(this.caption, 65 + left + 5 , bounds.top + 30, segoePaint);

        droidPaint.setTextSize(18);
        droidPaint.setTextAlign(Paint.Align.RIGHT);
        // One decimal place, so 42.5 becomes "42.5%" and 7 becomes "7.0%"; right-aligned to end at
        // x 265, the bar's right edge.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        canvas.drawText(decimalFormat.format(this.percentage) + "%", 265 , bounds.top + 30, droidPaint);

        // The percentage maps onto the 200 px track from 65 to 265: 42.5 gives 85 px, so the fill
        // runs 65..150; 0 leaves an empty fill and values above 100 reach past 265.
        double barWidth = 200 * this.percentage / (double) 100;

        // The background is drawn first so the coloured fill paints over it.
        backgroundBar.setBounds(65, (bounds.top + 40), 265, bounds.top + 55);
        backgroundBar.draw(canvas);

        colorBar.setBounds(65, (bounds.top + 40), (int) barWidth + 65, bounds.top + 55);
        colorBar.draw(canvas);

    }

    @Override
    public boolean isClicked(int x, int y) {

        if (bounds != null)
            return bounds.contains(x, y);

        return false;
    }
    
    public boolean isChecked() {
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
    
    public void setCount(int count) {
    	this.count = count;
    }

    public void setPercentage(double percentage) {
    	this.percentage = percentage;
    }

	@Override
	public void setFixed(boolean isFixed) {
		this.fixed = isFixed;
	}

	@Override
	public boolean isFixed() {
		return fixed;
	}
	
	@Override
	public int getHeight() {
		// Returned unscaled, unlike the SummaryButton and SummaryGroupTitle heights.
		return 65;
	}
}
