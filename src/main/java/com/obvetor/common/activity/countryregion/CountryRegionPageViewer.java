/*
 * Draws each row of the country and region selection list straight onto a canvas. A row with data
 * gets a nine-patch frame, gray when the row is selected and white otherwise, plus the country's
 * translated name or the region's name in scaled text. A row without data is drawn as a thin
 * outlined separator instead. Rows are 68 scaled units tall with a 3-unit margin. One hot area
 * covers the right-hand 50 pixels of each row, and only one row can be selected at a time.
 */
package com.obvetor.common.activity.countryregion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.obvetor.common.components.pageViewer.CachedPageViewer;
import com.obvetor.common.components.pageViewer.PVPItem;
import com.obvetor.common.components.pageViewer.PageViewer;
import com.obvetor.common.entities.Country;
import com.obvetor.common.entities.CountryRegion;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class CountryRegionPageViewer extends CachedPageViewer {
	/**
	 * Id of the hot area registered on the right-hand edge of each row.
	 */
	public final static int FILE_AREA = 100;

	private NinePatchDrawable frameBitmap;
	private NinePatchDrawable frameSelectedBitmap;
	
	private Paint backPaint;

	/**
	 * One paint is shared by all rows, and drawItem sets its size, color and alignment again
	 * before each text draw.
	 */
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public CountryRegionPageViewer(Context context, AttributeSet attrs) {
		super(context, attrs);

		textPaint.setTypeface(CustomTypeFace.getSegoeCondensedTypeface());
		// OR-ing in the subpixel flag keeps the anti-alias flag that was set in the constructor
		// call.
		textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(0xFFFFFFFF);

		frameBitmap = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.whitegradient_frame);
		frameSelectedBitmap = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.graygradient_frame);
		backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backPaint.setStyle(Paint.Style.STROKE);

		// The hot area runs from 50 pixels left of the item's right edge to that edge, over the
		// full row height.
		addHotArea(FILE_AREA, new Rect(getItemWidth() - 50, 0, getItemWidth(), getItemHeight()));
		setSelectionMode(PageViewer.SelectionMode.SINGLE);
	}

	protected void drawItem(Canvas canvas, PVPItem item) {
		if (item != null) {
			if (item.hasDataContex()) {
				String text = "";

				// For any other kind of data context, the text stays empty.
				if (item.getDataContext() instanceof Country)
					text = ((Country) item.getDataContext()).getCountryNameTranslated();
				else if (item.getDataContext() instanceof CountryRegion)
					text = ((CountryRegion) item.getDataContext()).regionName;


				int color;

				// A selected row gets the gray frame with lighter 0xFF999999 text; any other row
				// gets the white frame with darker 0xFF555555 text.
				if (item.isSelected) {
					color = 0xFF999999;
					frameSelectedBitmap.setBounds(item.getBounds());
					frameSelectedBitmap.draw(canvas);
				} else {
					color = 0xFF555555;
					frameBitmap.setBounds(item.getBounds());
					frameBitmap.draw(canvas);
				}

				textPaint.setTextSize(ScreenHelper.getScaled(26));
				textPaint.setColor(color);
				textPaint.setTextAlign(Paint.Align.LEFT);

				// The text baseline sits 20 scaled units right of the item's left edge and 40
				// below its top, inside the 68-unit row.
				canvas.drawText(text, item.getPosition().x + ScreenHelper.getScaled(20), item.getPosition().y + ScreenHelper.getScaled(40), textPaint);

				if (item.isSelected) {
					backPaint.setColor(0xFFDEDEDE);
				} else {
					backPaint.setColor(0xFF999999);
				}
			}
			else {  // Draw Line separator
				// A separator is an outline rectangle with a 0.5 stroke, inset 2 scaled units from
				// the top and bottom of the item.
				backPaint.setColor(0xFFBBBBBB);
				backPaint.setStrokeWidth(0.5f);
				canvas.drawRect(item.getBounds().left, item.getBounds().top + ScreenHelper.getScaled(2), item.getBounds().right, item.getBounds().bottom - ScreenHelper.getScaled(2),  backPaint);
			}
		}
	}

	protected int getItemWidth() {
		return itemWidth;
	}

	protected int getItemHeight() {
		// The height is scaled through ScreenHelper, so rows keep their proportions across screen
		// sizes.
		return ScreenHelper.getScaled(68);
	}

	protected int getMargin(){
		return ScreenHelper.getScaled(3);
	}
}
