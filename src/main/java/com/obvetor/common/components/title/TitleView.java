/*
 * Custom view that draws a green title in the Bebas typeface over a dashed grey line, at scaled
 * offsets from the top-left. setTitle stores the text and invalidates, which triggers onDraw.
 * setOrientationMode reads ScreenHelper.isHorizontal. In vertical mode it enlarges the text, and
 * onDraw then places the text and line lower. In horizontal mode it clears the title, so nothing
 * is drawn until setTitle runs again.
 */
package com.obvetor.common.components.title;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ScreenHelper;

public class TitleView extends View {
	private String title;

	private Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	private Paint linePaint;
	private boolean isHorizontalMode = true;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		titlePaint.setColor(0xFF70A965);
		titlePaint.setTextSize(ScreenHelper.getScaled(36));
		titlePaint.setTypeface(CustomTypeFace.getBebasTypeface());

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFF666666);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));
	}

	public void setOrientationMode() {
		this.isHorizontalMode = ScreenHelper.isHorizontal;
		if (!isHorizontalMode) {
			titlePaint.setTextSize(ScreenHelper.getScaled(46));
		} else {
			// With title null, onDraw skips all drawing.
			title = null;
		}
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (title != null) {
			// Before scaling, the baseline sits at 60 + 50 = 110 in horizontal mode and at 60 + 60
			// = 120 in vertical mode.
			canvas.drawText(title, ScreenHelper.getScaled(20), ScreenHelper.getScaled(60) + ScreenHelper.getScaled((isHorizontalMode ? 50 : 60)), titlePaint);
			// The dashed line is 7 units below the baseline in horizontal mode (117) and 12 units
			// below it in vertical mode (132). It runs from x 20 to 30 scaled units short of the
			// view's width.
			canvas.drawLine(ScreenHelper.getScaled(20), ScreenHelper.getScaled(60) + ScreenHelper.getScaled((isHorizontalMode ? 57 : 72)), getWidth() - ScreenHelper.getScaled(30), ScreenHelper.getScaled(60) + ScreenHelper.getScaled(
					(!isHorizontalMode ? 72 : 57)), linePaint);
		}
	}
}
