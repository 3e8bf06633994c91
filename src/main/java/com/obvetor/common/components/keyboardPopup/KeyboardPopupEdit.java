/*
 * Models one text field of a keyboard popup. handleKey edits the text one key at a time, and
 * getValue turns it into a KeyboardPopupResult holding string, int, double and decimal forms. draw
 * shows the text right-aligned; drawPassword shows one dot per character. The setDefaultValue
 * overloads seed the text and usually mark it selected, so the first key typed replaces it.
 * isCurrentEdit and isTextSelected control the border color and the selection highlight. text must
 * be non-null before handleKey, getValue or draw is called, and the setDefaultValue overloads
 * always assign it.
 */
package com.obvetor.common.components.keyboardPopup;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextPaint;

import com.obvetor.common.screen.ScreenHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class KeyboardPopupEdit {
	
	/**
	 * A static, mutable cap on typed characters for normal fields. Password fields use a fixed cap
	 * of 10 instead.
	 */
	static public int MAXCHARS = 18; 
	
    public Rect bounds;
    /**
     * A scratch rectangle reused by draw for text measurement.
     */
    private Rect textBounds = new Rect();
    public String text;
    public boolean isVisible;
    public boolean isCurrentEdit;
    /**
     * When true, the next key of any kind clears the text first.
     */
    public boolean isTextSelected;
    public boolean isPassword = false;
    
    
    public void setPasswordMode(boolean usePassWord) {
    	this.isPassword = usePassWord;
    	
    }
    
    /**
     * Returns null when hidden. Each number form is parsed on its own, so "1.5" yields int 0,
     * double 1.5 and decimal 1.5.
     */
    public KeyboardPopupResult getValue()
    {
    	if (this.isVisible)
    	{
        	KeyboardPopupResult result = new KeyboardPopupResult();
        	result.stringValue = this.text;
        	result.intValue = this.getIntValue();
        	result.doubleValue = this.getDoubleValue();
        	result.decimalValue = this.getDecimalValue();
        	return result;
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * Empty text, a lone "-" or a lone "." gives zero, as does any other text BigDecimal rejects,
     * such as "-.".
     */
    private BigDecimal getDecimalValue()
    {
    	BigDecimal value = BigDecimal.ZERO;
    	if (this.text.length() > 0 && !this.text.equals("-") && !this.text.equals("."))
    	{
	    	try
	    	{
	    		value = new BigDecimal(this.text);
	    	}
	    	catch(Exception ex)
	    	{
	    		value = BigDecimal.ZERO;
	    	}
    	}

    	return value;
    }
    
    /**
     * Text with a decimal point, or outside the int range such as "3000000000", fails to parse and
     * gives 0.
     */
    private int getIntValue()
    {
    	int value = 0;
    	if (this.text.length() > 0 && !this.text.equals("-") && !this.text.equals("."))
    	{
	    	try
	    	{
	    		value = Integer.valueOf(this.text);
	    	}
	    	catch(Exception ex)
	    	{
	    		value = 0;
	    	}
    	}

    	return value;
    }
    
    /**
     * Double.valueOf accepts forms like "0." and "-3.", so these give their numeric value.
     */
    private double getDoubleValue()
    {
    	double value = 0;
    	if (this.text.length() > 0 && !this.text.equals("-") && !this.text.equals("."))
    	{
	    	try
	    	{
	    		value = Double.valueOf(this.text);
	    	}
	    	catch(Exception ex)
	    	{
	    		value = 0;
	    	}
    	}
    	
    	return value;
    }

    /**
     * Any key clears selected text first, so DEL on selected text leaves an empty field. For
     * example, with "12.5" selected, pressing "3" gives "3".
     */
    public void handleKey(String caption)
    {
    	if (this.isTextSelected)
    	{
    		this.text = "";
    		this.isTextSelected = false;
    	}
    	
    	if (caption.equals("DEL"))
    	{
            if (this.text.length() > 0)
            {
				this.text = this.text.substring(0, this.text.length() - 1);
            }
    	}
    	else if (caption.equals("."))
    	{
			// Password fields ignore "." entirely. Otherwise a second point is rejected, and an
			// empty field becomes "0.".
			if (!isPassword) {
				if (this.text.contains("."))
	            {
	                return;
	            }
				
				// An empty box gets a leading zero
				if (this.text.isEmpty())
					this.text = "0.";
		    	else {
	                this.text += ".";
		    	}
			}
    	}
    	else if (caption.equals("-"))
    	{
			// Toggles a leading sign, with password fields ignoring it: "12" becomes "-12", and
			// pressing "-" again removes every "-" to give "12".
			if (!isPassword) {
	            if (this.text.contains("-"))
	            {
	                this.text = this.text.replace("-", "");
	            }
	            else
	            {
	                this.text = "-" + this.text;
	            }
			}
    	}
    	else
    	{
			// Only this branch checks the length, so "." and "-" can push the text past maxSize.
			// With 18 characters in a normal field, a further digit is dropped.
			int maxSize = MAXCHARS;
			
			if (isPassword) {
				maxSize = 10;
			} 
			
    		if (this.text.length() < maxSize) {
    			this.text += caption;
    		}
    	}
    }

    public boolean isInBounds(int x, int y)
    {
        return this.isVisible && this.bounds.contains(x, y);
    }

    /**
     * Has no effect on empty text, so there is never an empty selection.
     */
    public void selectText()
    {
		if (this.text.length() > 0)
		{
				this.isTextSelected = true;
		}
    }

    public void changeTextSelection()
    {
		if (this.text.length() > 0)
		{
			this.isTextSelected = !this.isTextSelected;
		}
    }

    /**
     * null becomes empty text, which is still marked selected.
     */
    public void setDefaultValue(String value)
    {
    	if (value == null)
    	{
    		value = "";
    	}
    	
    	this.text = value;
   		this.isTextSelected = true;
    }

    /**
     * Formats with up to six decimals using the default rounding, so 1.23456789 becomes "1.234568"
     * and 2.5 becomes "2.5". The comma replace covers locales that use a comma as the decimal
     * separator. Zero clears the text and leaves isTextSelected as it was.
     */
    public void setDefaultValue(double value)
    {
    	if (value != 0)
    	{
			this.text = new DecimalFormat("#.######").format(value);
			this.text = this.text.replace(',', '.');
			this.isTextSelected = true;
    	}
    	else
    	{
    		this.text = "";
    	}
    }
    
    public void setDefaultValue(BigDecimal value)
    {
    	// compareTo treats zero with any scale, such as 0.00, as zero, so it clears the text too.
    	if (value == null || value.compareTo(BigDecimal.ZERO) == 0)
    	{
    		this.text = "";
    	}
    	else
    	{
			this.text = new DecimalFormat("#.######").format(value);
			this.text = this.text.replace(',', '.');
			this.isTextSelected = true;
    	}
    }
    
    /**
     * Paints a border in strokeColor when this is the current field, otherwise in gray. The text
     * starts at scaled size 36 with a baseline 46 down. If it is wider than the bounds minus a
     * scaled 22, it drops to 30 with baseline 42, then to 24 with baseline 38 if it is still too
     * wide.
     */
    public void draw(Canvas canvas, TextPaint textPaint, ShapeDrawable borderDrawable, Paint selectionPaint, int strokeColor)
    {
        borderDrawable.getPaint().setStyle(Paint.Style.STROKE);
        if (this.isCurrentEdit)
        {
            borderDrawable.getPaint().setColor(strokeColor);
        }
        else
        {
        	borderDrawable.getPaint().setColor(0xffaaaaaa);        
        }
        borderDrawable.getPaint().setStrokeWidth((float)(1.5 * ScreenHelper.getScale()));
        borderDrawable.setBounds(new Rect(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom));
        borderDrawable.draw(canvas);
        
        textPaint.setColor(0xffdddddd);
        textPaint.setTextAlign(Align.RIGHT);
        
        int textSize = ScreenHelper.getScaled(36);
        textPaint.setTextSize(textSize);
        int textOffset = ScreenHelper.getScaled(46);
        textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
        
        if (this.bounds.width() - ScreenHelper.getScaled(22) < this.textBounds.width())
        {
        	textSize = ScreenHelper.getScaled(30);
        	textOffset = ScreenHelper.getScaled(42);
        	textPaint.setTextSize(textSize);
        }
        
        textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
        
        if (this.bounds.width() - ScreenHelper.getScaled(22) < this.textBounds.width())
        {
        	textSize = ScreenHelper.getScaled(24);
        	textOffset = ScreenHelper.getScaled(38);
        	textPaint.setTextSize(textSize);
        }
        
        // The highlight runs from just left of the measured text to a scaled 7 inside the right
        // edge, and is clamped to start no further left than a scaled 2 inside the bounds.
        if (this.isCurrentEdit && this.isTextSelected)
        {
        	if (this.text != null && !this.text.isEmpty())
        	{
	            textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
	            Rect selectionRect = new Rect(this.bounds.right - this.textBounds.width() - ScreenHelper.getScaled(22), this.bounds.top + ScreenHelper.getScaled(9), this.bounds.right - ScreenHelper.getScaled(7), this.bounds.bottom - ScreenHelper.getScaled(7));
	            if (selectionRect.left < this.bounds.left + ScreenHelper.getScaled(2))
	            {
	            	selectionRect.left = this.bounds.left + ScreenHelper.getScaled(2);
	            }
	            canvas.drawRect(selectionRect, selectionPaint);
        	}
        }
        
        // With RIGHT alignment, the x given is where the text ends: a scaled 10 inside the right
        // edge.
        canvas.drawText(this.text, this.bounds.right - ScreenHelper.getScaled(10), this.bounds.top + textOffset, textPaint);
    }

    /**
     * Draws one filled circle of scaled radius 11 per character, spaced 25 apart, starting 20 in
     * from the left. With three characters, the centers sit at 20, 45 and 70, and the highlight
     * runs from 5 to 3×25+11 = 86 (all scaled), clamped to a scaled 2 inside the right edge.
     */
    public void drawPassword(Canvas canvas, Paint textPaint, ShapeDrawable borderDrawable, Paint selectionPaint, int strokeColor)
    {
        borderDrawable.getPaint().setStyle(Paint.Style.STROKE);
        if (this.isCurrentEdit)
        {
            borderDrawable.getPaint().setColor(strokeColor);
        }
        else
        {
        	borderDrawable.getPaint().setColor(0xffaaaaaa);        
        }
        borderDrawable.getPaint().setStrokeWidth(1.5f);
        borderDrawable.setBounds(this.bounds);
        borderDrawable.draw(canvas);
        
        if (this.isCurrentEdit && this.isTextSelected)
        {
        	if (this.text != null && !this.text.isEmpty())
        	{
        		int xSize = this.text.length() * ScreenHelper.getScaled(25);
        		Rect selectionRect = new Rect(this.bounds.left + ScreenHelper.getScaled(5), this.bounds.top + ScreenHelper.getScaled(9), this.bounds.left + xSize + ScreenHelper.getScaled(11), this.bounds.bottom - ScreenHelper.getScaled(7));
        		if (selectionRect.right > this.bounds.right - ScreenHelper.getScaled(2))
        		{
        			selectionRect.right = this.bounds.right - ScreenHelper.getScaled(2);
        		}
        		canvas.drawRect(selectionRect, selectionPaint);
        	}
        }
 
        for (int i = 0; i < this.text.length(); i++) {
        	canvas.drawCircle(this.bounds.left + ScreenHelper.getScaled(20) + (i * ScreenHelper.getScaled(25)), this.bounds.top + ScreenHelper.getScaled(31), ScreenHelper.getScaled(11), textPaint);
        }
        
    }

}
