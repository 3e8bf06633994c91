/*
 * Abstract base that fixes how list items are sized and painted: the constructor builds the shared
 * text and outline paints, loads the white and green nine-patch frames from the given context, and
 * picks the item width from the column flag. ListBoxItem sizes itself from getWidth and getHeight,
 * calls draw with its selection, enabled and touched state and bound data, and scans getHotAreas
 * to map a touch point to an id.
 */
package com.obvetor.common.start.listBox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;

import androidx.core.content.res.ResourcesCompat;

import com.obvetor.common.Utils;
import com.obvetor.hioscreen.R;

import java.util.HashMap;

public abstract class ListBoxItemTemplate {

	// colores y texto
	protected final TextPaint textPaint;
	protected final Paint emptyPaint;
	protected final NinePatchDrawable frameBitmap;
	protected final NinePatchDrawable selectedBitmap;

	private final int width;
	/**
	 * Starts empty; ListBoxItem returns id 0 when no rect contains the touch, so an area keyed 0
	 * cannot be told apart from a miss.
	 */
	private final HashMap<Integer, Rect> hotAreas;

	public ListBoxItemTemplate(Context context, boolean twoColumns) {
		hotAreas = new HashMap<Integer, Rect>();

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(Utils.pxToDp(28));

		emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		emptyPaint.setStyle(Paint.Style.STROKE);
		emptyPaint.setColor(Color.LTGRAY);
		emptyPaint.setStrokeWidth(0.7f);

		frameBitmap = (NinePatchDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.whiteframe, null);
		selectedBitmap = (NinePatchDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.greenframe, null);

		// Two-column items take the 500 value and single-column items the 300 value, each passed
		// through Utils.pxToDp.
		if (twoColumns) {
			this.width = Utils.pxToDp(500);
		} else {
			this.width = Utils.pxToDp(300);
		}

	}

	/**
	 * Returns the live map rather than a copy, so rects put into it change hit testing at once.
	 */
	public HashMap<Integer, Rect> getHotAreas() {
		return hotAreas;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return Utils.pxToDp(90);
	}

	public abstract void draw(Canvas canvas, final boolean isSelected, final boolean isEnabled, final boolean isTouched,
			final Object dataContext);
}
