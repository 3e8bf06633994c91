/*
 * A fixed-size dialog view that paints a nine-patch background, a centred title, a separator line,
 * a message and one cancel button, and reports a tap on that button to a listener.
 * setOrientationMode should run before setSize: it picks the layout mode from
 * ScreenHelper.isHorizontal, and setSize uses that mode to compute the title, message and button
 * rectangles that onDraw and onTouchEvent read. The touch handler keeps a pressed flag between
 * down and up so drawing can highlight the button, and fires the listener only when the finger is
 * released inside the button.
 */
package com.obvetor.hiobot.roomSelector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.start.OnItemSelectedListener;
import com.obvetor.hioscreen.R;

public class CustomSelectorWindow extends View
{
	private NinePatchDrawable background;

	/**
	 * Set only by setSize and reported by onMeasure whatever the parent asks, so the view measures
	 * as 0 by 0 until setSize runs.
	 */
	private int width;
	private int height;

	private String title = "";
	private String message = "";

	private TextPaint titleTextPaint;
	private TextPaint messageTextPaint;
	private Paint linePaint;
	private ShapeDrawable buttonCancelShape;

	/**
	 * Null until setSize runs; onDraw and onTouchEvent dereference them, so setSize must be called
	 * before the view draws or receives touches.
	 */
	private Rect titleBounds;
	private Rect messageBounds;
	private Rect buttonCancelBounds;

	private OnItemSelectedListener onItemSelectedListener = null;

	/**
	 * True from an ACTION_DOWN inside the button until the next up or cancel; chooses the
	 * highlight fill colour.
	 */
	private boolean isCancelButtonClicked = false;
	
	/**
	 * Starts as horizontal; only setOrientationMode changes it.
	 */
	private boolean isHorizontalMode = true;
	
	public CustomSelectorWindow(Context context)
	{
		super(context);

		background = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.messagebox);

		titleTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
		titleTextPaint.setTypeface(CustomTypeFace.getBebasTypeface());
		titleTextPaint.setColor(0xFFDDDDDD);
		titleTextPaint.setTextSize(ScreenHelper.getScaled(29));

		messageTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
		messageTextPaint.setTypeface(CustomTypeFace.getSegoeCondensedTypeface());
		messageTextPaint.setTextSize(ScreenHelper.getScaled(19));

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth((float)(0.8f * ScreenHelper.getScale()));
		linePaint.setColor(0xFFFFFFFF);
		
		// Eight values give x and y radii for each of the four corners, 3 pixels each and not
		// scaled.
		float[] radii = new float[]{ 3, 3, 3, 3, 3, 3, 3, 3 };
		RoundRectShape buttonCancelRRect = new RoundRectShape(radii, null, null);
		buttonCancelShape = new ShapeDrawable(buttonCancelRRect);
		buttonCancelShape.getPaint().setAntiAlias(true);
		buttonCancelShape.getPaint().setStrokeWidth((float)(0.8f * ScreenHelper.getScale()));		
	}
	
	/**
	 * Copies the orientation from ScreenHelper and, in vertical mode, enlarges both text sizes;
	 * onDraw sets the message paint size again on every frame.
	 */
	public void setOrientationMode()
	{
		isHorizontalMode = ScreenHelper.isHorizontal;
		
		if (!isHorizontalMode)
		{
			titleTextPaint.setTextSize(ScreenHelper.getScaled(44));
			
			messageTextPaint.setTextSize(ScreenHelper.getScaled(29));
		}
	}
	
	/**
	 * Worked at scale 1 with width 380 in horizontal mode: title band from y 30 to 60, message
	 * band from 85 to 115, and a 140 by 40 button from x 120 to 260 ending 30 above the bottom.
	 * Vertical mode uses taller bands and a 200 by 80 button ending 40 above the bottom.
	 */
	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;

		// Set here as well as in onMeasure so the measured size is valid even before a layout
		// pass.
		setMeasuredDimension(width, height);
		
		if (isHorizontalMode)
		{
			titleBounds = new Rect(
					ScreenHelper.getScaled(20), ScreenHelper.getScaled(30),
					width - ScreenHelper.getScaled(20), ScreenHelper.getScaled(60));
	
			messageBounds = new Rect(
					ScreenHelper.getScaled(20), ScreenHelper.getScaled(85),
					width - ScreenHelper.getScaled(20), ScreenHelper.getScaled(115));
	
			buttonCancelBounds = new Rect(
					width / 2 - ScreenHelper.getScaled(70), 
					height - ScreenHelper.getScaled(70), 
					width / 2 + ScreenHelper.getScaled(70), 
					height - ScreenHelper.getScaled(30));
		}
		else
		{
			titleBounds = new Rect(
					ScreenHelper.getScaled(20), ScreenHelper.getScaled(30),
					width - ScreenHelper.getScaled(20), ScreenHelper.getScaled(70));
	
			messageBounds = new Rect(
					ScreenHelper.getScaled(20), ScreenHelper.getScaled(105),
					width - ScreenHelper.getScaled(20), ScreenHelper.getScaled(140));
	
			buttonCancelBounds = new Rect(
					width / 2 - ScreenHelper.getScaled(100), 
					height - ScreenHelper.getScaled(120), 
					width / 2 + ScreenHelper.getScaled(100), 
					height - ScreenHelper.getScaled(40));
		}
	}

	public void setTitle(String title)
	{
		this.title = title;
		invalidate();
	}

	public void setMessage(String message)
	{
		this.message = message;
		invalidate();
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener)
	{
		this.onItemSelectedListener = onItemSelectedListener;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(width, height);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// Bounds are set on every draw so the background follows the latest size from setSize.
		background.setBounds(0, 0, width, height);
		background.draw(canvas);
		
		if (title != null)
		{
			drawText(canvas, title, titleTextPaint, titleBounds, Layout.Alignment.ALIGN_CENTER);
		}
		
		// Separator line below the title
		canvas.drawLine(
				titleBounds.left + ScreenHelper.getScaled(20), 
				titleBounds.bottom + ScreenHelper.getScaled(isHorizontalMode ? 10 : 30), 
				titleBounds.right - ScreenHelper.getScaled(20), 
				titleBounds.bottom + ScreenHelper.getScaled(isHorizontalMode ? 10 : 30), linePaint);

		// The message paint is shared with the button label, which changes its alignment, colour
		// and size, so all three are reset here before each message draw; the size is 19 scaled
		// pixels, or 29 in vertical mode.
		messageTextPaint.setTextAlign(Paint.Align.LEFT);
		messageTextPaint.setColor(0xFFEDEDED);
		messageTextPaint.setTextSize(ScreenHelper.getScaled((isHorizontalMode ? 0 : 10) + 19));
		drawText(canvas, message, messageTextPaint, messageBounds, Layout.Alignment.ALIGN_CENTER);

		drawCancelButton(canvas);
	}
	
	
	/**
	 * Draws the same rounded rectangle twice with one paint, first filled (blue while pressed,
	 * faint white otherwise) and then as a light outline, then centres the localized cancel label
	 * on it.
	 */
	private void drawCancelButton(Canvas canvas)
	{
		buttonCancelShape.getPaint().setStyle(Paint.Style.FILL);
		
		if (isCancelButtonClicked)
		{
			buttonCancelShape.getPaint().setColor(0xCC44A7E4);
		}
		else
		{
			buttonCancelShape.getPaint().setColor(0x20FFFFFF);
		}
		
		buttonCancelShape.setBounds(buttonCancelBounds);
		buttonCancelShape.draw(canvas);
		
		buttonCancelShape.getPaint().setStyle(Paint.Style.STROKE);
		buttonCancelShape.getPaint().setColor(0xAAFFFFFF);
		buttonCancelShape.draw(canvas);
		
		messageTextPaint.setTextAlign(Paint.Align.CENTER);
		messageTextPaint.setColor(0xFFFFFFFF);
		messageTextPaint.setTextSize(ScreenHelper.getScaled((isHorizontalMode ? 0 : 15) + 19));
		// drawText places the baseline at y, so the label is pushed down 7 or 9 scaled pixels to
		// sit near the button's vertical centre.
		canvas.drawText(MsgCloud.getMessage("cancel"), buttonCancelBounds.centerX(), buttonCancelBounds.centerY() + ScreenHelper.getScaled(isHorizontalMode ? 7 : 9), messageTextPaint);
	}
	

	/**
	 * Wraps the text with StaticLayout to the width of the bounds, then draws it from the top-left
	 * corner of the bounds inside a clip, so lines below the band are cut off; save and restore
	 * keep the clip and translation out of later drawing.
	 */
	protected void drawText(Canvas canvas, String text, TextPaint textPaint, Rect bounds, Layout.Alignment alignment)
	{
		if (text == null)
		{
			return;
		}

		canvas.save();
		canvas.clipRect(bounds);

		String drawText = new String(text);

		// Spacing multiplier 1 and extra 0 keep normal line spacing; false turns off the extra
		// font padding.
		StaticLayout staticLayout = new StaticLayout(
				drawText, textPaint, bounds.width(), alignment, 1, 0, false);

		canvas.translate(bounds.left, bounds.top);

		staticLayout.draw(canvas);

		canvas.restore();
	}


	/**
	 * Returns true for every event so the view keeps receiving the gesture after ACTION_DOWN;
	 * other actions such as moves only lead to a redraw.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				if (buttonCancelBounds.contains(x, y))
				{
					isCancelButtonClicked = true;
				}
				break;
			}

			case MotionEvent.ACTION_UP:
			{
				// The flag is cleared before the hit test so the highlight goes away wherever the
				// finger lifts; a release inside the button fires even if the press began outside
				// it.
				isCancelButtonClicked = false;

				if (buttonCancelBounds.contains(x, y))
				{
					sendCancelSelected();
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			{
				isCancelButtonClicked = false;
				break;
			}
		}

		invalidate();

		return true;
	}

	
	/**
	 * Reports index 0 and a null item; the receiver tells this apart from a list pick by the
	 * source argument.
	 */
	private void sendCancelSelected()
	{
		if (onItemSelectedListener != null)
		{
			onItemSelectedListener.onItemSelected(this, 0, null);
		}
	}

}
