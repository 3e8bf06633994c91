/*
 * Clickable summary button drawn straight onto a Canvas in one of four styles: a gray nine-patch
 * with a centred caption and optional info line, a green nine-patch, or an image with the caption
 * beside it at full or small size. The owning layout calls setBounds to place it, then draw, which
 * dispatches on the style, and isClicked to hit-test. Style, image, width and orientation setters
 * should run before setBounds and draw, since getHeight and the draw paths read them. Pushed and
 * enabled flags only change the drawing; the paints are reused across draws and each style re-sets
 * the align, size or colour it needs.
 */
package com.obvetor.common.components.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class SummaryButton implements ISummaryControl{

	/**
	 * Chosen by the style setters; a button stays common until setImageButtonStyle,
	 * setSmallImageButtonStyle or setGreenStyle is called.
	 */
	public enum SummaryButtonStyle {
		common, green, image, smallImage
	}
	
    private int id;
    private Paint descriptionPaint;
    private Paint commentPaint;

    private NinePatchDrawable buttonBitmap;
    private NinePatchDrawable pushedButtonBitmap;
    private NinePatchDrawable greenButtonBitmap;
    private Paint pushedPaint;  
    private Paint disabledPaint;  
    private String caption;
    private String info = "";
    private Bitmap buttonImage;
    private Rect bounds;
    private boolean isPushed = false;
    /**
     * When non-zero, setBounds uses it as the absolute right edge instead of deriving one from the
     * given width.
     */
    private int fixedWidth = 0;
    private boolean isVisible = true;
    private boolean isEnabled = true;
    private boolean fixed = false;
    /**
     * Unscaled size; drawSmallImageStyle passes it through ScreenHelper.getScaled while
     * drawImageStyle uses it as is.
     */
    private int fontSize = 19;
    /**
     * Captured from ScreenHelper.isHorizontal only by setOrientationMode; stays true otherwise.
     */
    private boolean isHorizontalMode = true;
    private SummaryButtonStyle style = SummaryButtonStyle.common;
    
    public SummaryButton(Context context, int id, String caption, String info) {
        
        this.id = id;
        this.caption = caption;
        this.info = info;
        
        // setup graphics
        buttonBitmap = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.gray_button);
        pushedButtonBitmap = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.gray_button_selected);
        greenButtonBitmap = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.button_flat_green);
        
        descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        descriptionPaint.setColor(0xff777777);
        descriptionPaint.setTextSize(ScreenHelper.getScaled(fontSize));

        //SEGOE
        commentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        commentPaint.setColor(0xff888888);
        commentPaint.setTextSize(ScreenHelper.getScaled(18));
        commentPaint.setTypeface(CustomTypeFace.getSegoeCondensedTypeface());
        commentPaint.setFlags(commentPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        commentPaint.setTextAlign(Paint.Align.CENTER);
        
        pushedPaint = new Paint();
        pushedPaint.setColor(0xff70a965);
        
        disabledPaint = new Paint();
        disabledPaint.setAlpha(30);
        
    }

    /**
     * Reads the current screen orientation; in vertical mode it enlarges both fonts and scales
     * buttonImage by 1.5, for example 40x40 to 60x60. It reads buttonImage, so an image style
     * setter has to run first, and each vertical-mode call scales the image again.
     */
    public void setOrientationMode(){
    	
    	isHorizontalMode = ScreenHelper.isHorizontal;

        if (!isHorizontalMode){
        	this.setFonSize(25);
	        commentPaint.setTextSize(ScreenHelper.getScaled(28));
	        buttonImage = Bitmap.createScaledBitmap(buttonImage, (int) (buttonImage.getWidth() * 1.5), (int) (buttonImage.getHeight() * 1.5), true);
        }    	
    }
    
    
    public int getId() {
        return id;
    }


    /**
     * Scaled base heights: 45 for small image buttons (65 in vertical mode), 50 for green, and 65
     * for common and for image, which falls to the default branch.
     */
    public int getHeight() {
    	int verticalHeight = 65; 
    	switch (style) {
		case smallImage:
			return ScreenHelper.getScaled(isHorizontalMode ? 45 : verticalHeight);
		case green:
			return ScreenHelper.getScaled(50);
		case common:
		default:
			return ScreenHelper.getScaled(65);
			
		}
    }

    public void setWidth(int width){
        this.fixedWidth = width;
    }

    @Override
    public void setVisibility(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * With no fixed width the right edge is x + width - 10, so x 20 and width 300 give 20..310;
     * with fixedWidth set, that value is the right coordinate directly, whatever x is.
     */
    public void setBounds(int x, int y, int width, int height){
        if (fixedWidth == 0)
            bounds = new Rect(x, y, width + x - 10, height + y);
        else
            bounds = new Rect(x, y, fixedWidth, height + y);

    }

    public void setIsPushed(boolean isPushed){
        this.isPushed = isPushed;
    }

    public void setFonSize(int fontSize){
        this.fontSize = fontSize;
    }

    public void setImageButtonStyle(Bitmap image){        
        this.style = SummaryButtonStyle.image;
        this.buttonImage = image;
    }
    
    public void setSmallImageButtonStyle(Bitmap image){        
        this.style = SummaryButtonStyle.smallImage;
        this.buttonImage = image;
    }

    public void setGreenStyle(){        
        this.style = SummaryButtonStyle.green;
    }

    /**
     * Every style reads bounds, so setBounds has to have been called before the first draw.
     */
    public void draw(Canvas canvas){
    	
        if (style == SummaryButtonStyle.smallImage){
            drawSmallImageStyle(canvas);
        }        
        else if (style == SummaryButtonStyle.green){
            drawGreenStyle(canvas);
        }        
        else if (style == SummaryButtonStyle.common){
            drawCommonStyle(canvas);
        }        
        else if (style == SummaryButtonStyle.image){
            drawImageStyle(canvas);
        }    
    }

    public void drawCommonStyle(Canvas canvas) {
    	
        // A copy, so insetting it for text placement leaves the drawable's bounds untouched.
        Rect textBounds = new Rect(bounds);
        descriptionPaint.setTextAlign(Paint.Align.CENTER);

        if (isPushed){
            pushedButtonBitmap.setBounds(bounds);
            pushedButtonBitmap.draw(canvas);
            // The pushed inset is one pixel larger than the normal one, so the caption moves down
            // with the pressed look.
            textBounds.inset(4, 5);
        }
        else{
            buttonBitmap.setBounds(bounds);
            buttonBitmap.draw(canvas);
            textBounds.inset(3, 4);
        }

        // With no info the caption alone sits at scaled 35 below the inset top; otherwise the
        // caption at 25 and the info at 45 split the height into two lines.
        if (info == null || info.length() == 0){
            canvas.drawText(caption, bounds.centerX(), textBounds.top + ScreenHelper.getScaled(35), descriptionPaint);            
        }
        else{
            canvas.drawText(caption, bounds.centerX(), textBounds.top + ScreenHelper.getScaled(25), descriptionPaint);
            canvas.drawText(info, bounds.centerX(), textBounds.top + ScreenHelper.getScaled(45), commentPaint);
        }
    }
    
    public void drawImageStyle(Canvas canvas) {
    	
        // Pushed look: a translucent fill (alpha 35) of the green pushedPaint, then an opaque 1 px
        // outline; alpha and style are reset on each draw because the paint is reused.
        if (isPushed){
    		pushedPaint.setStyle(Paint.Style.FILL);
            pushedPaint.setAlpha(35);
    		canvas.drawRect(bounds, pushedPaint);
    		pushedPaint.setStyle(Paint.Style.STROKE);
            pushedPaint.setAlpha(255);
            pushedPaint.setStrokeWidth(1f);
    		canvas.drawRect(bounds, pushedPaint);
        }

        descriptionPaint.setTextAlign(Paint.Align.LEFT);
        descriptionPaint.setTextSize(fontSize);
        DrawBitmapHelper.drawBitmap(canvas, buttonImage, bounds.left, bounds.top, null);
        // The caption starts 12 scaled units right of the image's unscaled width.
        canvas.drawText(caption, bounds.left + buttonImage.getWidth() + ScreenHelper.getScaled(12), bounds.top + ScreenHelper.getScaled(30), descriptionPaint);
        
    }
   
    public void drawSmallImageStyle(Canvas canvas) {
    	
    	
        if (isPushed){
    		pushedPaint.setStyle(Paint.Style.FILL);
            pushedPaint.setAlpha(35);
    		canvas.drawRect(bounds, pushedPaint);
    		pushedPaint.setStyle(Paint.Style.STROKE);
            pushedPaint.setAlpha(255);
            pushedPaint.setStrokeWidth(1f);
    		canvas.drawRect(bounds, pushedPaint);
        }

        descriptionPaint.setTextAlign(Paint.Align.LEFT);
        descriptionPaint.setTextSize(ScreenHelper.getScaled(fontSize));
        
        // Disabled buttons draw the image through disabledPaint with alpha 30 and lighten the
        // caption colour; the colour is set on both branches because the paint is shared.
        if (isEnabled){
        	descriptionPaint.setColor(0xff777777);
        	DrawBitmapHelper.drawBitmap(canvas, buttonImage, bounds.left, bounds.top + ScreenHelper.getScaled(3), null);
        }else{
        	descriptionPaint.setColor(0xffdddddd);
        	DrawBitmapHelper.drawBitmap(canvas, buttonImage, bounds.left, bounds.top + ScreenHelper.getScaled(3), disabledPaint);
        }
        
        String text = caption;
        // The text area is the bounds width minus the scaled image width and a 20 scaled margin.
        int availableWidth = bounds.width() - ScreenHelper.getScaled(buttonImage.getWidth()) - ScreenHelper.getScaled(20);
        
        // Drops one trailing character at a time until the text fits; once shortened, the width is
        // measured with "..." appended so the ellipsis is reserved. Example with 10 px per
        // character, 30 px for the dots and 100 available: a 12-character caption (120) is cut to
        // 11 (110+30), and so on down to 7 (70+30=100), which fits.
        while(text.length() > 0 && descriptionPaint.measureText(text.equals(caption) ? text : text + "...") > availableWidth){
	       	text = text.substring(0, (text.length() - 1));
        }
        
        // The ellipsis is added only when the full caption overflowed, so a caption that fits is
        // drawn unchanged; if even "..." alone is too wide the loop empties the text and only the
        // dots remain.
        if (descriptionPaint.measureText(caption) > availableWidth)        	
        	text += "...";
        
        
        // Baseline is scaled 30 in horizontal mode and 42 in vertical mode, matching the taller
        // vertical row.
        canvas.drawText(text, bounds.left + ScreenHelper.getScaled(buttonImage.getWidth()) + ScreenHelper.getScaled(10), bounds.top + ScreenHelper.getScaled(isHorizontalMode? 30 : 42), descriptionPaint);
        
    }    

    public void drawGreenStyle(Canvas canvas) {
    	
        Rect textBounds = new Rect(bounds);
        descriptionPaint.setTextAlign(Paint.Align.CENTER);

    	// The drawable's paint alpha persists between draws, so it is set on both branches: 255
    	// when enabled, 80 when disabled.
    	if (isEnabled){
    		greenButtonBitmap.getPaint().setAlpha(255);
    		descriptionPaint.setColor(0xffffffff);
    	}else{
    		greenButtonBitmap.getPaint().setAlpha(80);
    		descriptionPaint.setColor(0xffdddddd);
    	}

    	greenButtonBitmap.setBounds(bounds);
        greenButtonBitmap.draw(canvas);
        textBounds.inset(4, 5);

    	// A null caption skips the text, but the green background is still drawn.
    	if (caption != null)
    		canvas.drawText(caption, bounds.centerX(), textBounds.top + ScreenHelper.getScaled(29), descriptionPaint);
    }

    @Override
    public boolean isClicked(int x, int y) {

        // Before the first setBounds there is no area, so nothing counts as a click.
        if (bounds != null)
            return bounds.contains(x, y);

        return false;
    }

    public void setFixed(boolean isFixed) {
        this.fixed = isFixed;
    }

    public boolean isFixed() {
        return fixed;
    }

}
