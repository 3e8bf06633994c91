/*
 * A hidden-by-default overlay that puts a scrolling room list inside the body of a
 * CustomSelectorWindow and turns either interaction into one OnRoomSelectorListener callback. The
 * class listens to both children: a callback whose source is the window means cancel, any other
 * carries the chosen Room. After reporting, the selector hides itself, and show clears the old
 * list selection before making it visible again. All sizes follow ScreenHelper.isHorizontal as
 * read at construction, and RoomTemplate draws each row, highlighting the selected or pressed one.
 */
package com.obvetor.hiobot.roomSelector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvetor.common.entities.Room;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.start.OnItemSelectedListener;
import com.obvetor.common.start.listBox.ListBoxItemTemplate;
import com.obvetor.common.start.listBox.ScrollListBox;

import java.util.List;

public class RoomSelector extends RelativeLayout implements OnItemSelectedListener
{
	/**
	 * Read once per instance when it is constructed, so a later orientation change does not resize
	 * an existing selector.
	 */
	private final int WINDOW_WIDTH = ScreenHelper.getScaled(ScreenHelper.isHorizontal? 380 : 510);
	private final int WINDOW_HEIGHT = ScreenHelper.getScaled(ScreenHelper.isHorizontal? 535 : 820);
	
	private final CustomSelectorWindow window;
	private final ScrollListBox listBox;

	private OnRoomSelectorListener listener;
	
	
	public RoomSelector(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Stays invisible until show is called.
		setVisibility(View.INVISIBLE);
		
		window = new CustomSelectorWindow(context);
		// Must come before setSize, which lays out the window's regions according to the
		// orientation mode.
		window.setOrientationMode();
		
		LayoutParams windowLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		windowLayoutParams.width = WINDOW_WIDTH;
		windowLayoutParams.height = WINDOW_HEIGHT;
		// The window is sized directly as well as through its layout params, because its onMeasure
		// reports only the size given here.
		window.setSize(windowLayoutParams.width, windowLayoutParams.height);
		window.setLayoutParams(windowLayoutParams);
		window.setId(10);
		window.setTitle(MsgCloud.getMessage("Rooms").toUpperCase());
		window.setMessage(MsgCloud.getMessage("SelectRoom"));
		window.setOnItemSelectedListener(this);
		addView(window);

		listBox = new ScrollListBox(context, attrs);
		listBox.setItemTemplate(new RoomTemplate(context));
		
		LayoutParams listBoxLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The list sits 20 scaled pixels in from each side, below the title and message and above
		// the cancel button; in horizontal mode at scale 1 it is a 340 by 315 box from y 130 to
		// 445, and the button starts at 465.
		listBoxLayoutParams.width = WINDOW_WIDTH - ScreenHelper.getScaled(40);
		listBoxLayoutParams.height = WINDOW_HEIGHT - ScreenHelper.getScaled(ScreenHelper.isHorizontal? 220 : 300);
		listBoxLayoutParams.setMargins(ScreenHelper.getScaled(20), ScreenHelper.getScaled(ScreenHelper.isHorizontal? 130 : 160), 0, 0);
		listBox.setLayoutParams(listBoxLayoutParams);
		listBox.setId(20);
		listBox.setClickOnTouchDown(false);
		listBox.setOnItemSelectedListener(this);
		addView(listBox);
	}
	
	public void setOnRoomSelectorListener(OnRoomSelectorListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Replaces the list contents with the rooms in the given order; a null list throws
	 * NullPointerException in the loop.
	 */
	public void load(List<Room> rooms)
	{
		listBox.clear();
		
		for (Room room : rooms)
		{
			listBox.addItem(room);
		}
	}
	
	public void hide()
	{
		setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Clears the selection left from the last pick so no row is highlighted when the selector
	 * reopens.
	 */
	public void show()
	{
		listBox.clearSelection();
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * Moves this layout's top-left corner with margins so that a window-sized area is centred,
	 * e.g. screen width 1080 and window width 510 give x = 540 - 255 = 285; the existing layout
	 * params must be RelativeLayout params.
	 */
	public void centerInScreen()
	{
		int x = ScreenHelper.screenWidth / 2 - this.WINDOW_WIDTH / 2;
		int y = ScreenHelper.screenHeight / 2 - this.WINDOW_HEIGHT / 2;
		
		LayoutParams windowRelativeParams = (RelativeLayout.LayoutParams) getLayoutParams();
		windowRelativeParams.setMargins(x, y, 0, 0);
	}
	
	@Override
	public void onItemSelected(Object source, int index, Object item)
	{
		// A selection coming from the window itself means the cancel button was pressed
		if (source == window)
		{
			sendRoom(true, null);
		}
		else
		{
			sendRoom(false, (Room) item);
		}
		
		// Runs after both outcomes, so the selector closes on cancel and on a pick alike.
		hide();
	}
	
	private void sendRoom(boolean isCancel, Room room)
	{
		if (listener != null)
		{
			listener.onRoomSelected(isCancel, room);
		}
	}
	
	private class RoomTemplate extends ListBoxItemTemplate
	{
		private final TextPaint textPaint;
		private final Paint linePaint;
		private final ShapeDrawable selectedShape;
		
		public RoomTemplate(Context context)
		{
			super(context, ScreenHelper.isHorizontal);
			
			// Adds 10 to the text size in vertical mode, so 24 becomes 34 scaled pixels.
			int screenSizeFactor = ScreenHelper.isHorizontal? 0 : 10;
			
			textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
			textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Segoe Condensed.ttf"));
			textPaint.setTextSize(ScreenHelper.getScaled(screenSizeFactor + 24));
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(0xFFFFFFFF);
			
			linePaint = new Paint();
			linePaint.setAntiAlias(true);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth((float)(0.8f * ScreenHelper.getScale()));
			linePaint.setColor(0xFFFFFFFF);
			
			float[] radii = new float[]{ 3, 3, 3, 3, 3, 3, 3, 3 };
			
			RoundRectShape buttonCancelRRect = new RoundRectShape(radii, null, null);
			selectedShape = new ShapeDrawable(buttonCancelRRect);
			selectedShape.getPaint().setAntiAlias(true);
			selectedShape.getPaint().setStrokeWidth((float)(0.8f * ScreenHelper.getScale()));
			selectedShape.getPaint().setColor(0xEE497AC4);
		}
		
		@Override
		public int getWidth()
		{
			// Matches the width given to the list box in the constructor.
			return RoomSelector.this.WINDOW_WIDTH - ScreenHelper.getScaled(40);
		}
		
		@Override
		public int getHeight()
		{
			return ScreenHelper.getScaled(ScreenHelper.isHorizontal? 55 : 90);
		}

		@Override
		public void draw(Canvas canvas, boolean selected, boolean focused, boolean pressed, Object object)
		{
			Room room = (Room) object;
			
			if (room != null)
			{
				// A null or empty name falls back to the localized room label in upper case
				// followed by the roomId.
				String roomName = (room.getName() != null && !room.getName().equals(""))? room.getName() :
					MsgCloud.getMessage("Room").toUpperCase() + " " + room.roomId;	
				
				if (selected || pressed)
				{	
					// The highlight is inset 30 from each side and ends 15 above the row bottom,
					// so it stays above the separator drawn 8 above the bottom.
					selectedShape.setBounds(ScreenHelper.getScaled(30), 0, getWidth() - ScreenHelper.getScaled(30), getHeight() - ScreenHelper.getScaled(15));
					selectedShape.draw(canvas);
				}
				
				int y = ScreenHelper.isHorizontal? 0 : ScreenHelper.getScaled(4);
				
				// The paint's CENTER alignment centres the name on x; y is the baseline at
				// mid-row, moved 4 scaled pixels down in vertical mode.
				canvas.drawText(roomName, getWidth() / 2, getHeight() / 2 + y, textPaint);
				canvas.drawLine(ScreenHelper.getScaled(30), getHeight() - ScreenHelper.getScaled(8), getWidth() - ScreenHelper.getScaled(30), getHeight() - ScreenHelper.getScaled(8), linePaint);
			}
		}
	}
}
