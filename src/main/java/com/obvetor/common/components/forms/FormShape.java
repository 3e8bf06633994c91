package com.obvetor.common.components.forms;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;

import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.listeners.OnPressedListener;

/**
 * Shape of the forms (RelativeLayoutForm): the kitchen program's FormShape, which paints a
 * Drawable in its bounds, plus a shape built from a GradientDrawable kind and colours, and a press
 * callback so a form can react to taps on its shapes.
 */
public class FormShape extends com.obvetor.hioscreen.popups.FormShape {

	private OnPressedListener onPressedListener;
	private final Point touchDownPoint = new Point();

	public FormShape(Context context) {
		super(context);
	}

	/**
	 * Paints a GradientDrawable of the given kind (GradientDrawable.RECTANGLE, OVAL, LINE or RING)
	 * filled with shapeColor and outlined 1 scaled pixel wide with shapeStrokeColor.
	 */
	public void setShape(int shapeId, int shapeColor, int shapeStrokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(shapeId);
		drawable.setColor(shapeColor);
		drawable.setStroke(Math.max(1, ScreenHelper.getScaled(1)), shapeStrokeColor);
		setShape(drawable);
	}

	public void setOnPressedListener(OnPressedListener listener) {
		this.onPressedListener = listener;
	}

	/**
	 * Without a listener touches pass through. With one, a release within 15 px of the touch down
	 * counts as a press, as in FormImageButton.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (onPressedListener == null) {
			return super.onTouchEvent(e);
		}
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownPoint.set((int) e.getX(), (int) e.getY());
				break;
			case MotionEvent.ACTION_UP:
				double distance = Math.sqrt(Math.pow(e.getX() - touchDownPoint.x, 2) + Math.pow(e.getY() - touchDownPoint.y, 2));
				if (distance <= 15) {
					onPressedListener.onPressed(this);
				}
				break;
			default:
				break;
		}
		return true;
	}
}
