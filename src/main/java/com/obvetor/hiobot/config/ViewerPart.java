/*
 * Base View that subclasses draw form screens on, with helpers for titles, labels, wrapped text,
 * lines, edit boxes, password boxes, check boxes and image buttons. Every drawing helper reads the
 * ViewerResources given to setResources, so that call must come before the first draw. Sizes
 * mostly pass through ScreenHelper.getScaled, and isTrueHandheld switches some helpers to larger
 * text or resized check images. Touch input is reduced to touchDown, touchUp and touchCancel hooks
 * for subclasses to override. onTouchEvent invalidates the view after each event so pressed states
 * get redrawn.
 */
package com.obvetor.hiobot.config;

import static com.obvetor.common.screen.ViewerResources.ColorStyle.blue;
import static com.obvetor.common.screen.ViewerResources.ColorStyle.disabled;
import static com.obvetor.common.screen.ViewerResources.ColorStyle.gray;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.screen.ViewerResources;
import com.obvetor.common.screen.ViewerResources.ColorStyle;
import com.obvetor.hioscreen.R;

public class ViewerPart extends View {

	protected ViewerResources resources;
	/**
	 * Fetched from ImageLibrary when the view is created. It is drawn only behind image buttons
	 * whose selected flag is true.
	 */
	private final NinePatchDrawable imageButtonBackground = ImageLibrary.INSTANCE
			.getNinePatch(R.drawable.whiteframe);

	/**
	 * This rect and dstImageRect are reused by every drawImageButton call instead of being
	 * allocated per draw.
	 */
	private Rect srcImageRect = new Rect();
	private Rect dstImageRect = new Rect();

	/**
	 * Overwritten by each drawText call, so after a draw it holds the clip of the last text drawn.
	 */
	Rect bounds = new Rect();

	/**
	 * Set on ACTION_DOWN and cleared on up or cancel. An up that follows a cancel therefore never
	 * reaches touchUp.
	 */
	private boolean isTouched;

	/**
	 * When a subclass sets this to true, labels grow from 21 to 45 scaled units and edit text from
	 * 20 to 40. Check images are also resized to 60 scaled units.
	 */
	protected boolean isTrueHandheld = false;

	public ViewerPart(Context context) {
		super(context);
	}

	public void setResources(ViewerResources resources) {
		this.resources = resources;
	}

	protected final void drawTitle(Canvas canvas, int x, int y, String text) {
		drawTitle(canvas, x, y, text, ScreenHelper.getScaled(30));
	}

	protected final void drawTitle(Canvas canvas, int x, int y, String text,
			int textSize) {
		canvas.drawText(text, x, y,
				resources.getSegoeLight(textSize, Color.DKGRAY));
	}

	protected final void drawSubTitle(Canvas canvas, int x, int y, String text) {
		drawSubTitle(canvas, x, y, text, ScreenHelper.getScaled(22));
	}

	protected final void drawSubTitle(Canvas canvas, int x, int y, String text,
			int textSize) {
		drawSubTitle(canvas, x, y, text, textSize, Align.LEFT);
	}

	/**
	 * align decides which part of the text sits at x. With Align.RIGHT the text ends at x, and
	 * with Align.CENTER it is centred on x.
	 */
	protected final void drawSubTitle(Canvas canvas, int x, int y, String text,
			int textSize, Align align) {
		TextPaint textPaint = resources.getSegoeLight(textSize, Color.DKGRAY);
		textPaint.setTextAlign(align);
		canvas.drawText(text, x, y, textPaint);
	}

	protected final void drawSubTitle2(Canvas canvas, int x, int y, String text) {
		canvas.drawText(text, x, y,
				resources.getSegoeLight(ScreenHelper.getScaled(20),
						Color.DKGRAY));
	}

	/**
	 * Label size depends on isTrueHandheld. At scale 1, text is 45 px on a true handheld and 21 px
	 * otherwise.
	 */
	protected void drawLabel(Canvas canvas, int x, int y, String text) {

		int size;
		if (isTrueHandheld) {
			size = ScreenHelper.getScaled(45);
		} else {
			size = ScreenHelper.getScaled(21);
		}

		canvas.drawText(text, x, y,
				resources.getSegoeCondensed(size, Color.GRAY));
	}

	/**
	 * setFlags replaces every paint flag with subpixel text, so antialiasing is switched back on
	 * right after it.
	 */
	protected TextPaint getTextPaint(int textSize, int textColor) {

		TextPaint textEdit = resources.getSegoeCondensed(textSize, textColor);

		textEdit.setFlags(TextPaint.SUBPIXEL_TEXT_FLAG);
		textEdit.setAntiAlias(true);
		textEdit.setTextAlign(Paint.Align.LEFT);
		textEdit.setFakeBoldText(false);
		return textEdit;

	}

	/**
	 * Measures the tight glyph bounds of this exact string, not a line height. Text without
	 * descenders or ascenders therefore reports a smaller value.
	 */
	protected float getTextHeight(String text, Paint paint) {
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		return rect.height();
	}

	/**
	 * Wraps text to width with a StaticLayout and draws it clipped to the given box. It draws
	 * nothing when the text or the paint is null, or when width or height is zero or less.
	 */
	public void drawText(Canvas canvas, String text, int x, int y, int width,
			int height, int textSize, int textColor, Alignment alignment) {

		TextPaint textEdit = resources.getSegoeCondensed(textSize, textColor);

		if (text == null || textEdit == null || width <= 0 || height <= 0)
			return;

		textEdit.setFlags(TextPaint.SUBPIXEL_TEXT_FLAG);
		textEdit.setAntiAlias(true);
		textEdit.setTextAlign(Paint.Align.LEFT);
		textEdit.setFakeBoldText(false);

		// The bounds rectangle is reused so no new one is allocated per draw.
		bounds.set(x, y, x + width + 5, y + height);

		// The save and restore pair undoes both the clip and the translate, leaving the caller's
		// canvas state as it was.
		canvas.save();

		canvas.clipRect(bounds);

		StaticLayout layout = new StaticLayout(text, textEdit, width,
				alignment, 1.0f, 0.0f, false);
		// StaticLayout draws from its own origin, so translating here places the first line at (x,
		// y).
		canvas.translate(x, y);
		layout.draw(canvas);

		canvas.restore();
	}

	protected void drawLabel(Canvas canvas, int x, int y, String text,
			int textSize, int textColor) {
		canvas.drawText(text, x, y,
				resources.getSegoeCondensed(textSize, textColor));
	}

	protected final void drawTitleLine(Canvas canvas, int x1, int y1, int x2,
			int y2) {
		// Stroke width scales with the screen but never drops below 3 px. For example, scale 2
		// gives a 6 px stroke and scale 0.5 stays at 3 px.
		canvas.drawLine(x1, y1, x2, y2,
				resources.getLinePaint((float) Math.max(3.0,
						3.0 * ScreenHelper.getScale()), 0xFF666666));
	}

	protected final void drawSubTitleLine(Canvas canvas, int x1, int y1,
			int x2, int y2) {
		canvas.drawLine(x1, y1, x2, y2,
				resources.getLinePaint((float) Math.max(2.0,
						2.0 * ScreenHelper.getScale()), Color.GRAY));
	}

	protected final void drawThickLine(Canvas canvas, int x1, int y1, int x2,
			int y2) {
		canvas.drawLine(x1, y1, x2, y2,
				resources.getLinePaint((float) Math.max(1.0,
						1.0 * ScreenHelper.getScale()), 0xffCCCCCC));
	}

	protected void drawEditLabel(Canvas canvas, int x, int y, String text,
			boolean enabled) {
		TextPaint tp = null;

		if (enabled) {
			tp = resources.getSegoeCondensed(ScreenHelper.getScaled(21),
					Color.GRAY);
		} else {
			tp = resources.getSegoeCondensed(ScreenHelper.getScaled(21),
					Color.LTGRAY);
		}

		if (text != null) {
			canvas.drawText(text, x, y, tp);
		}
	}

	/**
	 * The box top is 23 scaled units above field.py. The button image is drawn 18 scaled units
	 * right of the box. The pressed highlight covers 60 by 30 scaled units starting 4 units right
	 * of the box, near the area testButtonHit accepts.
	 */
	protected void drawEdit(Canvas canvas, ViewerField field) {
		int height = ScreenHelper.getScaled(23);
		drawEdit(canvas, field.px, field.py - height, field.width,
				field.height, field.value, Alignment.ALIGN_NORMAL,
				field.isPressed, field.isEnabled);
		if (field.buttonImage != null) {
			canvas.drawBitmap(
					field.buttonImage,
					field.px + field.width + ScreenHelper.getScaled(18),
					field.py - ScreenHelper.getScaled(20), null);
		}

		if (field.isButtonPressed) {
			drawSelectionRect(canvas, field.px + field.width
					+ ScreenHelper.getScaled(4), field.py
					- ScreenHelper.getScaled(23), ScreenHelper.getScaled(60),
					ScreenHelper.getScaled(30));
		}
	}

	/**
	 * Fill and frame both follow state in this order: disabled first, then chosen with the given
	 * style, and gray otherwise. A field that is both chosen and disabled therefore draws as
	 * disabled.
	 */
	protected void drawEdit(Canvas canvas, int x, int y, int width, int height,
			String text, Alignment alignment, boolean isChosen,
			boolean isEnabled, ColorStyle color) {
		ShapeDrawable bg = null;
		if (!isEnabled) {
			bg = resources.getRectangleFill(disabled);
		} else if (isChosen) {
			bg = resources.getRectangleFill(color);
		} else {
			bg = resources.getRectangleFill(gray);
		}

		bg.setBounds(x, y, x + width, y + height);

		bg.draw(canvas);
		ShapeDrawable frame = null;
		if (!isEnabled) {
			frame = resources.getRectangleStroke(disabled);
		} else if (isChosen) {
			frame = resources.getRectangleStroke(color);
		} else {
			frame = resources.getRectangleStroke(gray);
		}

		frame.setBounds(x, y, x + width, y + height);
		frame.draw(canvas);

		drawEditValue(canvas, x, y, width, height, text, alignment, isEnabled);
	}

	/**
	 * Draws nothing when text is null. The clip is inset 2 px on the left and 4 scaled units on
	 * the right. The layout is 20 scaled units narrower than the clip and shifted 6 units right,
	 * which leaves a margin at both ends of each wrapped line.
	 */
	private void drawEditValue(Canvas canvas, int x, int y, int width,
			int height, String text, Alignment alignment, boolean isEnabled) {
		if (text != null) {
			int textSize = isTrueHandheld ? ScreenHelper.getScaled(40)
					: ScreenHelper.getScaled(20);
			Rect clipBound = new Rect(x + 2, y, x + width
					- ScreenHelper.getScaled(4), y + height);
			TextPaint textPaint = resources.getSegoeLight(textSize,
					0xFF333333);

			if (!isEnabled) {
				textPaint.setColor(Color.LTGRAY);
			}

			textPaint.setFakeBoldText(true);
			canvas.save();
			canvas.clipRect(clipBound);
			String value = new String(text);
			StaticLayout layout = new StaticLayout(value, textPaint,
					clipBound.width() - ScreenHelper.getScaled(20), alignment,
					1.0f, 0.0f, false);
			canvas.translate(clipBound.left + ScreenHelper.getScaled(6),
					clipBound.top);
			layout.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Uses the blue style as the highlight for a chosen box.
	 */
	protected void drawEdit(Canvas canvas, int x, int y, int width, int height,
			String text, Alignment alignment, boolean isChosen,
			boolean isEnabled) {
		drawEdit(canvas, x, y, width, height, text, alignment, isChosen,
				isEnabled, blue);
	}

	/**
	 * With an int color, a chosen box changes only its fill. The frame stays gray unless the box
	 * is disabled.
	 */
	protected void drawEdit(Canvas canvas, int x, int y, int width, int height,
			String text, Alignment alignment, boolean isChosen,
			boolean isEnabled, int color) {
		ShapeDrawable bg = null;
		if (!isEnabled) {
			bg = resources.getRectangleFill(disabled);
		} else if (isChosen) {
			bg = resources.getRectangleFill(color);
		} else {
			bg = resources.getRectangleFill(gray);
		}

		bg.setBounds(x, y, x + width, y + height);

		bg.draw(canvas);
		ShapeDrawable frame = null;
		if (!isEnabled) {
			frame = resources.getRectangleStroke(disabled);
		} else {
			frame = resources.getRectangleStroke(gray);
		}

		frame.setBounds(x, y, x + width, y + height);
		frame.draw(canvas);

		drawEditValue(canvas, x, y, width, height, text, alignment, isEnabled);
	}

	/**
	 * Draws only a filled box with a gray frame, with no text and no enabled or chosen styling.
	 */
	protected void drawEdit(Canvas canvas, int x, int y, int width, int height,
			int color) {
		ShapeDrawable bg = resources.getRectangleFill(color);

		bg.setBounds(x, y, x + width, y + height);
		bg.draw(canvas);
		ShapeDrawable frame = resources.getRectangleStroke(gray);
		frame.setBounds(x, y, x + width, y + height);
		frame.draw(canvas);
	}

	/**
	 * Styled like the blue drawEdit, but the text is always 20 scaled units whatever
	 * isTrueHandheld is. The characters are masked before drawing.
	 */
	protected void drawEditPassword(Canvas canvas, int x, int y, int width,
			int height, String text, Alignment alignment, boolean isChosen,
			boolean isEnabled) {
		ShapeDrawable bg = null;
		if (!isEnabled) {
			bg = resources.getRectangleFill(disabled);
		} else if (isChosen) {
			bg = resources.getRectangleFill(blue);
		} else {
			bg = resources.getRectangleFill(gray);
		}

		bg.setBounds(x, y, x + width, y + height);

		bg.draw(canvas);
		ShapeDrawable frame = null;
		if (!isEnabled) {
			frame = resources.getRectangleStroke(disabled);
		} else if (isChosen) {
			frame = resources.getRectangleStroke(blue);
		} else {
			frame = resources.getRectangleStroke(gray);
		}

		frame.setBounds(x, y, x + width, y + height);
		frame.draw(canvas);

		if (text != null) {
			Rect clipBound = new Rect(x + 2, y, x + width
					- ScreenHelper.getScaled(4), y + height);
			TextPaint textPaint = resources.getSegoeLight(
					ScreenHelper.getScaled(20), 0xFF333333);
			if (!isEnabled) {
				textPaint.setColor(Color.LTGRAY);
			}

			textPaint.setFakeBoldText(true);
			canvas.save();
			canvas.clipRect(clipBound);
			StringBuilder hiddenText = new StringBuilder();
			// Adds one bullet per UTF-16 unit of text, so the length shows but the content does
			// not. A character outside the Basic Multilingual Plane produces two bullets.
			for (int i = 0; i < text.length(); i++) {
				hiddenText.append((char) 0x2022);
			}

			String value = new String(hiddenText.toString());
			StaticLayout layout = new StaticLayout(value, textPaint,
					clipBound.width() - ScreenHelper.getScaled(20), alignment,
					1.0f, 0.0f, false);
			canvas.translate(clipBound.left + ScreenHelper.getScaled(6),
					clipBound.top);
			layout.draw(canvas);
			canvas.restore();
		}
	}

	protected void drawEdit(Canvas canvas, Rect bounds, ColorStyle color,
			String text, Alignment align, boolean isBold, int textsize,
			int yOffset) {
		drawEdit(canvas, bounds.left, bounds.top, bounds.width(),
				bounds.height(), color, text, align, isBold, textsize, yOffset);
	}

	/**
	 * Defaults to 20 scaled units for text and a 1 scaled unit downward offset.
	 */
	protected void drawEdit(Canvas canvas, int x, int y, int width, int height,
			ColorStyle color, String text, Alignment align, boolean isBold) {
		drawEdit(canvas, x, y, width, height, color, text, align, isBold,
				ScreenHelper.getScaled(20), ScreenHelper.getScaled(1));
	}

	/**
	 * Fill and frame both take the given style, and there are no enabled or chosen states. The
	 * text clip is the frame's bounds, which were just set to this same box.
	 */
	protected void drawEdit(Canvas canvas, int x, int y, int width, int height,
			ColorStyle color, String text, Alignment align, boolean isBold,
			int textDimens, int yOffset) {
		ShapeDrawable bg = resources.getRectangleFill(color);
		bg.setBounds(x, y, x + width, y + height);
		bg.draw(canvas);

		ShapeDrawable frame = resources.getRectangleStroke(color);
		frame.setBounds(x, y, x + width, y + height);
		frame.draw(canvas);

		if (text != null) {
			drawEditValue(canvas, frame.getBounds(), text, align, isBold,
					textDimens, 0xFF333333, yOffset);
		}
	}

	/**
	 * Unlike the other drawEditValue, this one clips to the whole box with no inset. Text is
	 * shifted 10 scaled units right and yOffset down, and boldness comes from the caller.
	 */
	private void drawEditValue(Canvas canvas, Rect clipBound, String text,
			Alignment align, boolean isBold, int textDimens, int textColor,
			int yOffset) {
		TextPaint textPaint = resources.getSegoeLight(textDimens, textColor);
		textPaint.setFakeBoldText(isBold);
		canvas.save();
		canvas.clipRect(clipBound);
		String value = new String(text);
		StaticLayout layout = new StaticLayout(value, textPaint,
				clipBound.width() - ScreenHelper.getScaled(20), align, 1.0f,
				0.0f, false);
		canvas.translate(clipBound.left + ScreenHelper.getScaled(10),
				clipBound.top + yOffset);
		layout.draw(canvas);
		canvas.restore();
	}

	public void drawSelectionRect(Canvas canvas, int left, int top, int width,
			int height) {
		// Sets the paint color on every call, so whatever color the fill shape held before has no
		// effect on this overlay. The 0x35 alpha lets the content below show through.
		ShapeDrawable selectedRect = resources.getFillShape();
		Paint p = selectedRect.getPaint();
		p.setColor(0x3570A965);
		selectedRect.setBounds(left, top, width + left, height + top);
		selectedRect.draw(canvas);
	}

	/**
	 * width and height are sizes, not right and bottom coordinates. The fill color is set on each
	 * call, as in drawSelectionRect.
	 */
	public void drawRect(Canvas canvas, int left, int top, int width,
			int height, int libColor) {
		ShapeDrawable rect = resources.getFillShape();
		Paint p = rect.getPaint();
		p.setColor(libColor);
		rect.setBounds(left, top, width + left, height + top);
		rect.draw(canvas);
	}

	/**
	 * The unchecked image is drawn through the semi-transparent paint, so it looks faded. On a
	 * true handheld each call creates a new 60 by 60 scaled bitmap from the stored image.
	 */
	protected void drawCheck(Canvas canvas, int x, int y, boolean checked) {
		if (checked) {
			Bitmap checkedBitmap = resources
					.getBitmap(ViewerResources.BitmapType.checked);
			if (isTrueHandheld) {
				canvas.drawBitmap(
						Bitmap.createScaledBitmap(checkedBitmap,
								ScreenHelper.getScaled(60),
								ScreenHelper.getScaled(60), true), x, y, null);
			} else {
				canvas.drawBitmap(checkedBitmap, x, y, null);
			}

		} else {
			Bitmap uncheckedBitmap = resources
					.getBitmap(ViewerResources.BitmapType.unchecked);
			if (isTrueHandheld) {
				canvas.drawBitmap(
						Bitmap.createScaledBitmap(uncheckedBitmap,
								ScreenHelper.getScaled(60),
								ScreenHelper.getScaled(60), true), x, y,
						resources.getSemiTransparentPaint());
			} else {
				canvas.drawBitmap(uncheckedBitmap, x, y,
						resources.getSemiTransparentPaint());
			}
		}
	}

	/**
	 * Fits bm inside the button, centred along its shorter side and inset 10 scaled units at the
	 * ends of its longer side. At scale 1, a 200x100 image in a 100x80 button gives ratio 2,
	 * scaled height 50 and offset 15. The destination then runs from px+10 to px+90 across and
	 * from py+15 to py+65 down.
	 */
	protected void drawImageButton(Canvas canvas, int px, int py, int width,
			int height, Bitmap bm, boolean selected) {

		if (selected) {
			imageButtonBackground.setBounds(px, py, px + width, py + height);
			imageButtonBackground.draw(canvas);
		}

		if (bm != null) {
			int widthOffset = ScreenHelper.getScaled(10);
			srcImageRect.set(0, 0, bm.getWidth(), bm.getHeight());
			// For a landscape image, the height is derived from the full button width, and the
			// image is centred vertically.
			if (srcImageRect.width() > srcImageRect.height()) {
				double ratio = srcImageRect.width() / (double) width;
				int scaledHeight = (int) (srcImageRect.height() / ratio);
				int offset = (height - scaledHeight) / 2;
				dstImageRect.set(px + widthOffset, py + offset, px + width
						- widthOffset, py + offset + scaledHeight);
			} else if (srcImageRect.height() > srcImageRect.width()) {
				double ratio = srcImageRect.height() / (double) height;
				int scaledWidth = (int) (srcImageRect.width() / ratio);
				int offset = (width - scaledWidth) / 2;
				dstImageRect.set(px + offset, py + widthOffset, px + offset
						+ scaledWidth, py + height - widthOffset);
			} else {
				// A square image fills the button minus a 10 scaled unit inset on every side.
				dstImageRect.set(px + widthOffset, py + widthOffset, px + width
						- widthOffset, py + height - widthOffset);
			}

			canvas.drawBitmap(bm, srcImageRect, dstImageRect, null);
		}
	}
	
	/***************************************************************************************************
	 * Touch functions
	 ***************************************************************************************************/

	protected void touchDown(int xt, int yt) {
	}
	
	/**
	 * Called on ACTION_CANCEL after isTouched is cleared. Subclasses override it to drop any
	 * pressed state.
	 */
	protected void touchCancel() {
	}

	/**
	 * Reached only when an ACTION_DOWN came first with no cancel in between.
	 */
	protected void touchUp(int xt, int yt) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouched = true;
			touchDown(x, y);
			break;
		case MotionEvent.ACTION_CANCEL:
			isTouched = false;
			touchCancel();
			break;
		case MotionEvent.ACTION_UP:
			if (isTouched) {
				isTouched = false;
				touchUp(x, y);
			}
			break;
		}

		// Invalidates after every event, including moves, so hooks that change pressed flags get
		// repainted without calling invalidate themselves.
		invalidate();
		return true;
	}

}
