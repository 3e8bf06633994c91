/*
 * Draws one PopupOption row onto the list box canvas, picking a layout from the option's mode.
 * Single and non-selectable rows get a centred caption over a thin separator line, and
 * multiple-option rows get a check image followed by a left-aligned caption. Paints, the highlight
 * shape and both check bitmaps are built once in the constructor and reused for every row. Because
 * the shared text paint is changed during drawing, each branch sets its text alignment again
 * before drawing.
 */
package com.obvetor.hiobot.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;

import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.start.listBox.ListBoxItemTemplate;
import com.obvetor.hioscreen.R;

/**
 * A template that is specialized to select options from a list inside the OptionsPopup.
 */
public class PopupOptionTemplate extends ListBoxItemTemplate {

	private TextPaint textPaint;
    private Paint linePaint;
	private ShapeDrawable selectedShape;
	
	private Bitmap selectedCheckBitmap;
	private Bitmap nonSelectedCheckBitmap;
	
	public PopupOptionTemplate(Context context) {
		super(context, ScreenHelper.isHorizontal);
		
		int textAdjust = ScreenHelper.isHorizontal?0:10;
		
        textPaint = new TextPaint(Paint.SUBPIXEL_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(CustomTypeFace.getSegoeCondensedTypeface());
        textPaint.setTextSize(ScreenHelper.getScaled(22+textAdjust));
        textPaint.setTextAlign(Paint.Align.CENTER);        
        textPaint.setColor(Color.WHITE);

        linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);        
		// Stroke width follows the screen scale, so a scale of 2 gives a 1.6 pixel line.
		linePaint.setStrokeWidth((float)((double)0.8f*ScreenHelper.getScale()));
        linePaint.setColor(Color.WHITE);
        
        // Eight values give an x and y radius for each of the four corners, all 3 pixels and not
        // scaled.
        float outerRadii[] =  { 3,3,3,3, 3,3,3,3 }; 
        RoundRectShape r = new RoundRectShape(outerRadii, null, null);
        selectedShape = new ShapeDrawable(r);
        selectedShape.getPaint().setAntiAlias(true);
        selectedShape.getPaint().setStrokeWidth((float)((double)0.8f*ScreenHelper.getScale()));
        selectedShape.getPaint().setColor(0xEE497AC4);
		
        selectedCheckBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.check_selected_black);
        nonSelectedCheckBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.check_black);
	}
	
	@Override
	public int getWidth() {
		// OptionsPopup uses this template's getHeight to move its list down when the title wraps,
		// so both sizes must stay in scaled units.
		return ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 330 : 430);
	}

	@Override
	public int getHeight() {
		return ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 55 : 90);
	}
    
	@Override
	public void draw(Canvas canvas, boolean isSelected, boolean isEnabled, boolean isHighlighted, Object itemObject) {

		PopupOption option = (PopupOption)itemObject;
		if(option!=null) {
			if(option.getMode() == OptionsPopup.Mode.SINGLE_OPTION) {
				textPaint.setTextAlign(Paint.Align.CENTER);
				if(isSelected || isHighlighted) { 
					// The highlight box is inset 10 scaled units on each side and ends 15 above
					// the row bottom, which keeps the separator drawn at height minus 8 outside
					// it.
					selectedShape.setBounds(ScreenHelper.getScaled(10), 0, getWidth()-ScreenHelper.getScaled(10), getHeight()-ScreenHelper.getScaled(15));
					selectedShape.draw(canvas);
					textPaint.setColor(Color.WHITE);
				} else {
					textPaint.setColor(isEnabled ? 0xFFFFFFFF : 0xFF777777);
				}

				// A null caption is replaced by an empty string, which is also written back to the
				// option, so drawText always gets a string.
				if(option.getCaption()==null)
					option.setCaption("");

				// In portrait the baseline moves 4 scaled units below the row's middle.
				int textAdjust = ScreenHelper.isHorizontal?0:ScreenHelper.getScaled(4);

				canvas.drawText(option.getCaption(), getWidth()/2, (getHeight()/2)+textAdjust, textPaint);		
				canvas.drawLine(ScreenHelper.getScaled(10), getHeight()-ScreenHelper.getScaled(8), getWidth()-ScreenHelper.getScaled(10), getHeight()-ScreenHelper.getScaled(8), linePaint);				        
			} else if(option.getMode() == OptionsPopup.Mode.MULTIPLE_OPTION) {
				textPaint.setTextAlign(Paint.Align.LEFT);
				
				int textAdjust = ScreenHelper.isHorizontal?0:ScreenHelper.getScaled(4);

				// Centres the check image, then lifts it 8 scaled units; a 90 high row with a 40
				// high image gives (90-40)/2-8 = 17.
				int topImg =(getHeight()-nonSelectedCheckBitmap.getHeight())/2-ScreenHelper.getScaled(8);
				
				if(option.isChecked)
					canvas.drawBitmap(selectedCheckBitmap, 0, topImg, null);
				else
					canvas.drawBitmap(nonSelectedCheckBitmap, 0, topImg, null);

				// The caption starts 15 scaled units to the right of the check image.
				canvas.drawText(option.getCaption(), selectedCheckBitmap.getWidth()+ScreenHelper.getScaled(15), (getHeight()/2)+textAdjust, textPaint);		
			} else if(option.getMode() == OptionsPopup.Mode.NON_SELECTABLE_OPTION) {
				// This mode never draws the highlight shape, so selecting or highlighting a row
				// does not change how it looks.
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setColor(isEnabled ? 0xFFFFFFFF : 0xFF777777);

				if(option.getCaption()==null)
					option.setCaption("");

				int textAdjust = ScreenHelper.isHorizontal?0:ScreenHelper.getScaled(4);

				canvas.drawText(option.getCaption(), getWidth()/2, (getHeight()/2)+textAdjust, textPaint);		
				
				canvas.drawLine(ScreenHelper.getScaled(10), getHeight()-ScreenHelper.getScaled(8), getWidth()-ScreenHelper.getScaled(10), getHeight()-ScreenHelper.getScaled(8), linePaint);				        
			}
	
		}

	}

}
