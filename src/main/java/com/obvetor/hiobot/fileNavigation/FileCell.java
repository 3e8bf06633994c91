/*
 * A text cell that draws one of two nine-patch frames behind its label. The selected frame shows
 * only while a single finger is down on a cell with text. Touch handling lives entirely in
 * onTouchEvent: down highlights the cell, move or cancel clears it, and up calls performClick.
 * performClick reaches the OnClickFile listener, which holds the cell's position and forwards it
 * to the OnFileClickListener set by the adapter. onMeasure sizes both frames to the measured spec
 * so they fill the cell.
 */
package com.obvetor.hiobot.fileNavigation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.listeners.OnClickFile;
import com.obvetor.hiobot.listeners.OnFileClickListener;
import com.obvetor.hioscreen.R;

public class FileCell extends TextView {

	/**
	 * Padding scaled through ScreenHelper, the same way as the text size.
	 */
	private final int PADDING = ScreenHelper.getScaled(6);
	
	private RectF bounds;
	private NinePatchDrawable selectedCell;
	private NinePatchDrawable nonSelectedCell;
	
	private OnClickFile onClickFile;

	/**
	 * Pressed flag read by onDraw. It is separate from the View selected state that setSelected
	 * changes.
	 */
	private boolean isSelected;
	
	public FileCell(Context context) {
		super(context);
		bounds = new RectF();
		isSelected = false;
		setGravity(Gravity.CENTER);
		setTextColor(Color.parseColor("#969696"));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenHelper.getScaled(20));
		setPadding(PADDING, PADDING, PADDING, PADDING);
		
		//Prepare the OnclickListener
		this.onClickFile = new OnClickFile();
		setOnClickListener(onClickFile);
		
		Resources resources = getResources();
		// Both drawables are cast to NinePatchDrawable, so each resource has to be a nine-patch
		// image.
		this.selectedCell = (NinePatchDrawable) resources.getDrawable(R.drawable.whiteframe_selected);
		this.nonSelectedCell = (NinePatchDrawable) resources.getDrawable(R.drawable.whiteframe);

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        
        // The frames take the spec sizes before super measures, so they match the space the parent
        // offers.
        this.selectedCell.setBounds(0, 0, width, height);
        this.nonSelectedCell.setBounds(0, 0, width, height);
        
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setOnFileClickListener(OnFileClickListener listener){
		this.onClickFile.setOnFileClickListener(listener);
	}
	
	public void setSizes(int width, int height){
		bounds.set(0, 0, width, height);
	}
	
	public void setFileName(String name){
		setText(name);
		invalidate();
	}
	
	public void updatePosition(int position){
		this.onClickFile.setPosition(position);
	}
	
	public boolean performClick(){
		return super.performClick();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String text = (String) getText();
		// Blank cells and multi-finger touches skip this block, but the event is still consumed
		// below.
		if(event.getPointerCount() == 1 && text != null && text.length() > 0){
			switch(event.getAction()){

			case MotionEvent.ACTION_DOWN:
				this.isSelected = true;
				break;
				
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_MOVE:
				this.isSelected = false;
			break;
			
			case MotionEvent.ACTION_UP:
				
				// Clicks can fire only here, because this override never hands the event to the
				// View's own click detection.
				performClick();
				
				this.isSelected = false;
			break;
			}
			
			invalidate();
		}
		
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		
		// The frame is drawn before super, so the text paints on top of it.
		if(isSelected){
			selectedCell.draw(canvas);
		}else {
			nonSelectedCell.draw(canvas);
		}

		super.onDraw(canvas);
	}
}
