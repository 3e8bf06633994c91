/*
 * Supplies shared drawing objects for custom-drawn views: bitmaps loaded on first request through
 * ImageLibrary and cached per BitmapType, two TextPaints with fixed typefaces, a stroke paint, one
 * rounded-rectangle ShapeDrawable and a semi-transparent fill paint. Each getter reconfigures one
 * shared instance and returns it, so a caller must draw with the result before calling another
 * getter that changes the same object. For example, getRectangleStroke followed by
 * getRectangleFill leaves both returned references in FILL mode with the fill colour. getFillShape
 * changes only the style, so it keeps whatever colour the last getRectangle call set.
 */
package com.obvetor.common.screen;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;

import com.obvetor.hioscreen.R;

import java.util.HashMap;

public class ViewerResources {

	public enum BitmapType {
		delete, id, pos, checked, unchecked, edit, printer, printerWhite, localPosMark, editWhite,
	}

	public enum ColorStyle {
		disabled, gray, green, red, blue
	}

	/**
	 * Filled lazily by getBitmap, one entry per requested type, and never cleared.
	 */
	private HashMap<BitmapType, Bitmap> bitmaps;

	private TextPaint segoeLightPaint, segoeCondensedPaint;

	private Paint linePaint;

	private ShapeDrawable editShape;

	private Paint semiTransparentPaint;

	public ViewerResources() {
		bitmaps = new HashMap<BitmapType, Bitmap>();

		segoeLightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		segoeLightPaint.setTypeface(CustomTypeFace.getSegoeLightTypeface());

		segoeCondensedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		segoeCondensedPaint.setTypeface(CustomTypeFace.getSegoeCondensedTypeface());

		// The eight values are x/y radius pairs for the four corners, giving 3-pixel rounded
		// corners. The null inset and inner radii make the shape a solid round rectangle with no
		// hole.
		float[] outerR = new float[] { 3, 3, 3, 3, 3, 3, 3, 3 };
		editShape = new ShapeDrawable(new RoundRectShape(outerR, null, null));

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Style.STROKE);

		semiTransparentPaint = new Paint();
		semiTransparentPaint.setStyle(Style.FILL);
		// Only the alpha is set, so the Paint's default black becomes translucent black at 100 of
		// 255, about 39% opacity.
		semiTransparentPaint.setAlpha(100);
	}

	public Bitmap getBitmap(BitmapType bitmapType) {
		// On a cache hit ImageLibrary is not called again.
		if (bitmaps.containsKey(bitmapType)) {
			return bitmaps.get(bitmapType);
		}

		// A null returned by ImageLibrary is still stored, so containsKey becomes true and later
		// calls return null without loading again.
		switch (bitmapType) {
			case id:
				Bitmap idBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_id);
				bitmaps.put(bitmapType, idBitmap);
				break;
			case pos:
				Bitmap posBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.config_terminal_gray);
				bitmaps.put(bitmapType, posBitmap);
				break;
			case checked:
				Bitmap checkedBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.check_selected);
				bitmaps.put(bitmapType, checkedBitmap);
				break;
			case unchecked:
				Bitmap uncheckedBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.check1);
				bitmaps.put(bitmapType, uncheckedBitmap);
				break;
			case edit:
				Bitmap editBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit);
				bitmaps.put(bitmapType, editBitmap);
				break;
			case editWhite:
				Bitmap editBitmapWhite = ImageLibrary.INSTANCE.getImage(R.drawable.toolbar_edit_white);
				bitmaps.put(bitmapType, editBitmapWhite);
				break;
			case printer:
				Bitmap printerBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_printer);
				bitmaps.put(bitmapType, printerBitmap);
				break;
			case printerWhite:
				Bitmap printerBitmapWhite = ImageLibrary.INSTANCE.getImage(R.drawable.ico30_printer_white);
				bitmaps.put(bitmapType, printerBitmapWhite);
				break;
			case delete:
				Bitmap deleteBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_delete);
				bitmaps.put(bitmapType, deleteBitmap);
				break;
			case localPosMark:
				Bitmap starBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.star2);
				bitmaps.put(bitmapType, starBitmap);
				break;
			// Every current BitmapType constant has a case. A constant added without one stores
			// nothing, and the final get returns null.
			default:
				break;
		}
		return bitmaps.get(bitmapType);
	}

	public TextPaint getSegoeLight(int textSize, int color) {

		// Alignment and fake bold are reset on every call because the same paint object is handed
		// to all callers, and any of them may have changed it.
		segoeLightPaint.setTextSize(textSize);
		segoeLightPaint.setColor(color);
		segoeLightPaint.setTextAlign(Align.LEFT);
		segoeLightPaint.setFakeBoldText(false);

		return segoeLightPaint;
	}

	public TextPaint getSegoeCondensed(int textSize, int color) {
		segoeCondensedPaint.setTextSize(textSize);
		segoeCondensedPaint.setColor(color);
		segoeCondensedPaint.setTextAlign(Align.LEFT);
		segoeCondensedPaint.setFakeBoldText(false);

		return segoeCondensedPaint;
	}

	/**
	 * The size is used as the stroke width in pixels. The STROKE style set in the constructor is
	 * not reapplied here.
	 */
	public Paint getLinePaint(float size, int color) {
		linePaint.setColor(color);
		linePaint.setStrokeWidth(size);

		return linePaint;
	}

	public ShapeDrawable getFillShape() {
		editShape.getPaint().setStyle(Style.FILL);
		return editShape;
	}

	/**
	 * The colours are ARGB. Values starting with ff are opaque, and the others are translucent
	 * tints. For example, 0x20 alpha is 32 of 255.
	 */
	public ShapeDrawable getRectangleFill(ColorStyle style) {
		editShape.getPaint().setStyle(Style.FILL);
		switch (style) {
			case gray:
				editShape.getPaint().setColor(0x35CCCCCC);
				break;
			case green:
				editShape.getPaint().setColor(0xffD5E5C8);
				break;
			case red:
				editShape.getPaint().setColor(0x20B54B4B);
				break;
			case disabled:
				editShape.getPaint().setColor(0x20CCCCCC);
				break;
			case blue:
				editShape.getPaint().setColor(0xffe7e8ed);
				break;
		}
		return editShape;
	}

	public ShapeDrawable getRectangleFill(int color) {
		editShape.getPaint().setStyle(Style.FILL);
		editShape.getPaint().setColor(color);

		return editShape;
	}

	/**
	 * The width is reset to 1 before the switch so that the 0.3 set for the disabled case does not
	 * carry over into the next call.
	 */
	public ShapeDrawable getRectangleStroke(ColorStyle style) {
		editShape.getPaint().setStyle(Style.STROKE);
		editShape.getPaint().setAntiAlias(true);
		editShape.getPaint().setStrokeWidth(1);

		switch (style) {
			case gray:
				editShape.getPaint().setColor(0xffbbbbbb);
				break;
			case green:
				editShape.getPaint().setColor(0xffb0d592);
				break;
			case red:
				editShape.getPaint().setColor(0x75B54B4B);
				break;
			case disabled:
				editShape.getPaint().setColor(0xffcccccc);
				editShape.getPaint().setStrokeWidth(0.3f);
				break;
			case blue:
				editShape.getPaint().setColor(0xff9da9dd);
				break;
		}

		return editShape;
	}

	/**
	 * Callers share this paint, so any change one of them makes to it affects every later user.
	 */
	public Paint getSemiTransparentPaint() {
		return semiTransparentPaint;
	}

}
