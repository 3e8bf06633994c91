/*
 * Builds the bitmaps, text paints and drawable shapes that the custom viewer paints with, once per
 * instance, and hands them out through getters. Bitmaps live in one map keyed by the int ids
 * declared below, and addBitmap can extend or overwrite that map. Each paint or shape getter
 * reconfigures and returns one shared Paint or ShapeDrawable rather than a new object. A caller
 * must therefore draw with a result before the next getter on the same object changes it. The five
 * ShapeDrawable getters all mutate the same editShape.
 */
package com.obvetor.hiobot.customViewer;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;

import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hioscreen.R;

import java.util.HashMap;

/**
 * Collection of resources that are needed to paint the custom viewer
 * 
 */
public class CustomViewerResources
{
    /**
     * The ids 710 to 720 are only keys into the bitmap map; calling addBitmap with one of these
     * values replaces the built-in image.
     */
    public final static int CHECK_CHECKED 		= 711;
    public final static int CHECK_UNCHECKED 	= 710;
    public final static int CHECK_UNKNOWN 		= 712;
    public final static int ROW_SELECTOR 		= 713;
    public final static int DELETE 				= 714;
    public final static int LARGE_CHECK_UNCHECKED = 715;
    public final static int LARGE_CHECK_CHECKED = 716;
    public final static int LARGE_ROW_SELECTOR 	= 717;
    public final static int DELIVERY            = 718;
    public final static int PICKUP              = 719;
    public final static int FORMAT              = 720;

    /**
     * Holds both the loaded images and their scaled copies; getBitmap returns null for any id
     * absent here.
     */
    private HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

    private TextPaint segoeLightPaint           ;
    private TextPaint segoeCondensedPaint       ;
    private TextPaint droidPaint                ;
    private TextPaint bebasPaint                ;

    private ShapeDrawable   editShape           ;
    private Paint           linePaint           ;
    private Paint           semiTransparentPaint;
    private Paint           boxPaint            ;

    public CustomViewerResources()
    {
    	Bitmap check = ImageLibrary.INSTANCE.getImage(R.drawable.check_selected); 

    	bitmaps.put(CHECK_CHECKED, check);

    	//Large version of check marker
    	Bitmap largeCheck = Bitmap.createScaledBitmap(check, check.getWidth() * 2, check.getHeight() * 2, true);
    	// The large variant is the same image scaled with filtering to twice its width and height,
    	// e.g. a 24x24 check becomes 48x48.
    	bitmaps.put(LARGE_CHECK_CHECKED, largeCheck);

    	// The variable is reused here, but the checked bitmaps already stored keep their own
    	// references.
    	check =  ImageLibrary.INSTANCE.getImage(R.drawable.check); 
    	bitmaps.put(CHECK_UNCHECKED, check);

    	//Large version of check marker
    	largeCheck = Bitmap.createScaledBitmap(check, check.getWidth() * 2, check.getHeight() * 2, true);
    	bitmaps.put(LARGE_CHECK_UNCHECKED, largeCheck);

    	Bitmap checkU = ImageLibrary.INSTANCE.getImage(R.drawable.row_selector_up); 
    	// The unknown state gets no large variant, so the row selector shows it at the same size
    	// in either orientation.
    	bitmaps.put(CHECK_UNKNOWN, checkU);

    	Bitmap image = ImageLibrary.INSTANCE.getImage(R.drawable.row_selector); 

    	bitmaps.put(ROW_SELECTOR, image);

    	//Large version of row selector
    	Bitmap largeAdd = Bitmap.createScaledBitmap(image, image.getWidth() * 2, image.getHeight() * 2, true);
    	bitmaps.put(LARGE_ROW_SELECTOR, largeAdd);

    	image = ImageLibrary.INSTANCE.getImage(R.drawable.ico_delete2); 
    	bitmaps.put(DELETE, image);

    	image = ImageLibrary.INSTANCE.getImage(R.drawable.delivery_bike); 
    	bitmaps.put(DELIVERY, image);

    	image = ImageLibrary.INSTANCE.getImage(R.drawable.config_shop_gray); 
    	bitmaps.put(PICKUP, image);

    	image = ImageLibrary.INSTANCE.getImage(R.drawable.file); 
    	bitmaps.put(FORMAT, image);

    	// Create fonts
    	segoeLightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    	segoeLightPaint.setTypeface(CustomTypeFace.getSegoeLightTypeface());
    	// Create fonts
    	segoeCondensedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    	segoeCondensedPaint.setTypeface(CustomTypeFace.getSegoeCondensedTypeface());

    	// No typeface is set, so this paint draws in the default TextPaint typeface.
    	droidPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

    	// Create fonts
    	bebasPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    	bebasPaint.setTypeface(CustomTypeFace.getBebasTypeface());

    	// Create edit box    	
    	float[] outerRadii = new float[] {3f, 3f, 3f, 3f, 3f, 3f, 3f, 3f};
    	// The eight radii give an x and a y radius for each of the four corners, all 3 px; the
    	// null inset and inner radii make a solid rounded rectangle with no hole.
    	RoundRectShape roundRect = new RoundRectShape(outerRadii, null, null);
    	editShape = new ShapeDrawable(roundRect);

    	linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	linePaint.setStyle(Paint.Style.STROKE);

    	semiTransparentPaint = new Paint();
    	semiTransparentPaint.setStyle(Paint.Style.FILL);
    	// Paint's default color is black, so this fills black at alpha 100 of 255, about 39%
    	// opacity.
    	semiTransparentPaint.setAlpha(100);  //255 = 100% opaque, 0 - fully transparent 
    			
    	boxPaint = new Paint();
    }

    /**
     * Overwrites any bitmap already stored under id, including the ones loaded in the constructor.
     */
    public void addBitmap(int id, Bitmap image)
    {
    	bitmaps.put(id, image);
    }
    
    /**
     * The containsKey check makes null the result for ids never stored.
     */
    public Bitmap getBitmap(int id)
    {
    	if (bitmaps.containsKey(id))
    	{
    		return bitmaps.get(id);
    	}
    	return null;
    }

    /**
     * The font getters set size, color, left alignment and no fake bold on every call, so settings
     * left by an earlier caller do not carry over; each getter returns the same instance every
     * time.
     */
    public TextPaint getSegoeLight(int fontHeight, int color)
    {
    	segoeLightPaint.setTextSize(fontHeight);
    	segoeLightPaint.setColor(color);
    	segoeLightPaint.setTextAlign(Paint.Align.LEFT);
        segoeLightPaint.setFakeBoldText(false);
    	return segoeLightPaint;
    }

    public TextPaint getSegoeCondensed(int fontHeight, int color)
    {
    	segoeCondensedPaint.setTextSize(fontHeight);
    	segoeCondensedPaint.setColor(color);
    	segoeCondensedPaint.setTextAlign(Paint.Align.LEFT);
        segoeCondensedPaint.setFakeBoldText(false);
    	return segoeCondensedPaint;
    }

    public TextPaint getDroid(int fontHeight, int color)
    {
    	droidPaint.setTextSize(fontHeight);
    	droidPaint.setColor(color);
    	droidPaint.setTextAlign(Paint.Align.LEFT);
        droidPaint.setFakeBoldText(false);
    	return droidPaint;
    }

    public TextPaint getBebas(int fontHeight, int color)
    {
    	bebasPaint.setTextSize(fontHeight);
    	bebasPaint.setColor(color);
    	bebasPaint.setTextAlign(Paint.Align.LEFT);
        bebasPaint.setFakeBoldText(false);
    	return bebasPaint;
    }

    /**
     * The returned paint is shared, so the width and color last set here apply to every holder of
     * it.
     */
    public Paint getLinePaint(float width, int color)
    {
    	linePaint.setColor(color);
    	linePaint.setStrokeWidth(width);
    	return linePaint;
    }

    public Paint getSemiTransparentPaint()
    {
    	return semiTransparentPaint;
    }


    /**
     * getBoxStroke and getBoxFill share boxPaint, so draw with the stroke result before asking for
     * the fill, or the held paint turns into a filled box.
     */
    public Paint getBoxStroke()
    {
    	boxPaint.setColor(0xffdddddd);
    	boxPaint.setStyle(Paint.Style.STROKE);
    	return boxPaint;
    }

    public Paint getBoxFill()
    {
    	boxPaint.setColor(0xffd7e5be);
    	boxPaint.setStyle(Paint.Style.FILL);
    	return boxPaint;
    }

    
    /**
     * Sets only the color; style, anti-alias and stroke width stay as the last editShape getter
     * left them.
     */
    public ShapeDrawable getCheckBoxStroke()
    {
    	editShape.getPaint().setColor(0xffAAAAAA);
    	return editShape;
    }


    /**
     * The checks run in priority order and the first true one wins: isEven overrides every other
     * flag, then readOnly or isFocus, isSet, disabled and pressed. For example, enabled=false with
     * isSet=true gets the isSet color.
     */
    public ShapeDrawable getEditFill(boolean enabled, boolean readOnly, boolean isFocus, boolean isSet, boolean isEven, boolean pressed)
    {
    	editShape.getPaint().setStyle(Paint.Style.FILL);
    	if (isEven)
    	{
    		editShape.getPaint().setColor(0x10e6a11b);
    	}
    	else if (readOnly || isFocus)
    	{
    		editShape.getPaint().setColor(0xffd7e5be);
    	}
    	else if (isSet)
    	{
    		editShape.getPaint().setColor(0x80d7e5be);
    	}
    	else if (enabled == false)
    	{
    		editShape.getPaint().setColor(0x20dddddd);
    	}
    	else if (pressed)
    	{
    		editShape.getPaint().setColor(0x80ef9a9a);
    	}
    	else
    	{
    		editShape.getPaint().setColor(0x35dddddd);
    	}
    	
    	return editShape;
    }

    /**
     * Focus wins over every other flag, then disabled; enabled fields that are read-only or
     * mandatory get their own color, and other enabled fields get the same color as disabled ones.
     */
    public ShapeDrawable getEditStroke(boolean enabled, boolean readOnly, boolean isManda, boolean isFocus)
    {
    	editShape.getPaint().setStyle(Paint.Style.STROKE);
    	editShape.getPaint().setAntiAlias(true);
    	editShape.getPaint().setStrokeWidth(0.5f);
    	if (isFocus)
    	{
    		editShape.getPaint().setColor(0x99e6a11b);
    	}
    	else if (enabled == false)
    	{
    		editShape.getPaint().setColor(0xffAAAAAA);
    	}
    	else if (readOnly || isManda)
    	{
    		editShape.getPaint().setColor(0xff93be3e);
    	}
    	else
    	{
    		editShape.getPaint().setColor(0xffAAAAAA);
    	}

    	return editShape;
    }

    /**
     * The nine-patch buttons are requested from ImageLibrary on each call rather than being held
     * here.
     */
    public NinePatchDrawable getGreenButtonNinePatch()
    {
        return ImageLibrary.INSTANCE.getNinePatch(R.drawable.button_flat_green);
    }

    public NinePatchDrawable getButtonNinePatch()
    {
    	return ImageLibrary.INSTANCE.getNinePatch(R.drawable.button_flat_brown_9);
    }

    /**
     * Both rectangle getters use the rounded editShape, so their rectangles have 3 px corners.
     */
    public ShapeDrawable getRectangleFill(int fillColor)
    {
    	editShape.getPaint().setStyle(Paint.Style.FILL);
		editShape.getPaint().setColor(fillColor);
    	
    	return editShape;
    }

    public ShapeDrawable getRectangleStroke(int fillColor)
    {
    	editShape.getPaint().setStyle(Paint.Style.STROKE);
    	editShape.getPaint().setAntiAlias(true);
    	// This width of 1 differs from the 0.5 set in getEditStroke; whichever ran last stays in
    	// effect for getCheckBoxStroke.
    	editShape.getPaint().setStrokeWidth(1);
		editShape.getPaint().setColor(fillColor);

    	return editShape;
    }

    /**
     * defaultColor is checked first, so a disabled field showing default text gets the default
     * color, not the disabled one.
     */
    public int getEditFontColor(boolean enabled, boolean readOnly, boolean defaultColor)
    {
    	if (defaultColor)
    	{
    		return 0xffBBBBBB;
    	}
    	else if (enabled == false)
    	{
    		return 0xff999999;
    	}
    	
    	return 0xff333333;
    }

}
