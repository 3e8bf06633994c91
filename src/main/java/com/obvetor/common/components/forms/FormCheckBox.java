/*
 * A custom View that draws a bitmap check box or radio button with a caption and toggles it on
 * touch. Both constructors load the default check bitmaps and a caption paint.
 * setRadioButtonStyle, setBlackBackground and setOrientationMode then swap or rescale those
 * bitmaps. The size is fixed through setSize, which onMeasure reports back, and draw picks the
 * bitmap, text color and caption offsets from the enabled, checked, black-background, radio and
 * orientation flags. A touch release goes through check or unCheck, which redraw and notify the
 * OnCheckChangedListener only when the state really changes.
 */
package com.obvetor.common.components.forms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class FormCheckBox  extends View {

	private String caption;
	private boolean isChecked;
    /**
     * Set by setBlackBackground; makes draw use lighter caption colors.
     */
    private boolean isBlackBackground =false;	
    private int width;
    private int height;
    private TextPaint textPaint;
    /**
     * In radio style, touch can only check the control, never uncheck it, and the caption is drawn
     * at larger offsets.
     */
    private boolean isRadioButton = false;
    private OnCheckChangedListener onCheckChangedlistener;
    private Bitmap bmpChecked;
	private Bitmap bmpUnChecked;
	/**
	 * Alpha 90 of 255 dims the bitmap whenever the view is disabled.
	 */
	private Paint transPaint;
	/**
	 * When false, a disabled view always shows the unchecked bitmap, whatever isChecked holds.
	 */
	private boolean showCurrentValueWhenDisabled = false;
    /**
     * Starts true. When false, the bitmaps are drawn at double size and larger caption offsets are
     * used.
     */
    private boolean isHorizontalMode = true;

	/**
	 * The layout-inflation constructor. Both constructors load the plain check bitmaps, create a
	 * gray anti-aliased caption paint at scaled size 20, and start unchecked.
	 */
	public FormCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		bmpChecked = BitmapFactory.decodeResource(context.getResources(), R.drawable.check_selected);
		bmpUnChecked = BitmapFactory.decodeResource(context.getResources(), R.drawable.check);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(ScreenHelper.getScaled(20));
        textPaint.setTextAlign( Align.LEFT );

        transPaint = new Paint();
        transPaint.setAlpha(90);

        isChecked = false;
	}

	public FormCheckBox(Context context) {
		super(context);

		bmpChecked = BitmapFactory.decodeResource(context.getResources(), R.drawable.check_selected);
		bmpUnChecked = BitmapFactory.decodeResource(context.getResources(), R.drawable.check);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(ScreenHelper.getScaled(20));
        textPaint.setTextAlign( Align.LEFT );

        transPaint = new Paint();
        transPaint.setAlpha(90);

        isChecked = false;
    }

    /**
     * Reads the global ScreenHelper.isHorizontal only once, so a later orientation change needs
     * another call.
     */
    public void setOrientationMode() {
        isHorizontalMode = ScreenHelper.isHorizontal;
        setScaledBitmaps();
    }

    /**
     * In vertical mode, doubles whatever bitmaps are loaded. A second call without reloading
     * doubles them again, which is why the style setters reload the images before calling this.
     */
    private void setScaledBitmaps() {
        if (!isHorizontalMode) {
            bmpChecked = Bitmap.createScaledBitmap(bmpChecked, bmpChecked.getWidth()*2, bmpChecked.getHeight()*2, true);
            bmpUnChecked = Bitmap.createScaledBitmap(bmpUnChecked, bmpUnChecked.getWidth()*2, bmpUnChecked.getHeight()*2, true);
        }
    }

	public void showCurrentValueWhenDisabled(boolean showCurrentValueWhenDisabled)
	{
		this.showCurrentValueWhenDisabled = showCurrentValueWhenDisabled;
	}
	
	/**
	 * onMeasure reports these stored values, so the view measures as 0 by 0 until this is called.
	 */
	public void setSize (int width, int height) {
		this.width = width;
		this.height = height;
		setMeasuredDimension(width, height);
	}

	/**
	 * Sets only the left and top margins and skips the change when there are no params yet. Params
	 * of a type other than RelativeLayout.LayoutParams fail the cast.
	 */
	public void setMargins(int left, int top) {
		android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		if (params != null) {
			params.setMargins(left, top, 0, 0);
		}
	}
	
	/**
	 * Replaces the bitmaps with radio images. A later setBlackBackground call loads check box
	 * images over them. No redraw is requested here.
	 */
	public void setRadioButtonStyle() {
		
		bmpChecked = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.radioselected);
		bmpUnChecked = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.radio);
		setScaledBitmaps();
		isRadioButton = true;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		invalidate();
	}

	/**
	 * Reloads the plain or black-background pair, reapplies the orientation scaling, then redraws.
	 */
	public void setBlackBackground(boolean useBlackBackground) {

		if (useBlackBackground) {
			bmpChecked = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.check_selected_black);
			bmpUnChecked = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.check_black);
		}
		else {
			bmpChecked = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.check_selected);
			bmpUnChecked = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.check);	
		}
		setScaledBitmaps();
		isBlackBackground = useBlackBackground;
		invalidate();
	}

    /**
     * Ignores the parent's measure specs entirely.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

	/**
	 * INVISIBLE keeps the view's layout space, and onTouchEvent ignores touches while the view is
	 * in this state.
	 */
	public void hide() {
		setVisibility(View.INVISIBLE);
	}
	
	public void show() {
		setVisibility(View.VISIBLE);
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Sets the state without calling the listener, so use it to load values that the user did not
	 * change.
	 */
	public void initializeValue(boolean isChecked) {
		this.isChecked = isChecked;
		invalidate();
	}
	
	/**
	 * Redraws before notifying, so the listener sees the new state. Does nothing if the control is
	 * already checked.
	 */
	public void check() {
		if (this.isChecked == false) {
			this.isChecked = true;
			invalidate();
			
			sendCheckChanged(true);
		}
	}
	
	public void unCheck() {
		if (this.isChecked == true) {
			this.isChecked = false;
			invalidate();
			
			sendCheckChanged(false);
		}
	}
	
	public void setCaption( String caption ) {
		this.caption = caption;
	    invalidate();
	}

    public void setFontSize(int size) 
    {
        textPaint.setTextSize(ScreenHelper.getScaled(size));  
        invalidate();
    }

    public void setFontSizeScaled(int size) 
    {
        textPaint.setTextSize(size);  
        invalidate();
    }

    /**
     * The bitmap always sits at x 0 and scaled y 5. Caption positions in unscaled units are 44,32
     * for a radio or 41,27 for a check box when horizontal, and 78,50 or 75,45 when vertical. For
     * example, a horizontal check box draws its caption at getScaled(41), getScaled(27).
     */
    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);
        if (this.isEnabled() == true) {
	        if (this.isChecked == true) {
	        	int textX;
	        	int textY;
	
	        	if (isBlackBackground) {
	            	textPaint.setColor(Color.WHITE);        		
	        	}
	        	else {
	        		textPaint.setColor(0xFF666666);
	        	}
	 		    DrawBitmapHelper.drawBitmap(canvas, bmpChecked, 0, ScreenHelper.getScaled(5), null);
			    if (isRadioButton) {
                    textX = isHorizontalMode ? 44 : 78;
                    textY = isHorizontalMode ? 32 : 50;
			    }
			    else {
                    textX = isHorizontalMode ? 41 : 75;
                    textY = isHorizontalMode ? 27 : 45;
			    }
			    canvas.drawText(this.caption, ScreenHelper.getScaled(textX), ScreenHelper.getScaled(textY), textPaint );
	        }
	        else {
	        	int textX;
	        	int textY;

		    	if (isBlackBackground) {
	            	textPaint.setColor(0xFFcccccc);        		
	        	}
	        	else {
	        		textPaint.setColor(0xFF999999);
	        	}

	        	DrawBitmapHelper.drawBitmap(canvas, bmpUnChecked, 0, ScreenHelper.getScaled(5), null);

			    if (isRadioButton) {
                    textX = isHorizontalMode ? 44 : 78;
                    textY = isHorizontalMode ? 32 : 50;
			    }
			    else {
                    textX = isHorizontalMode ? 41 : 75;
                    textY = isHorizontalMode ? 27 : 45;
			    }
			    canvas.drawText(this.caption, ScreenHelper.getScaled(textX), ScreenHelper.getScaled(textY), textPaint );
	        }
        }
        else {
        	// Disabled drawing always uses the dimming paint and gray text.
        	int textX;
        	int textY;
        	textPaint.setColor(0xFF999999);

        	if (this.showCurrentValueWhenDisabled) {
		        if (this.isChecked == true) {
		 		    DrawBitmapHelper.drawBitmap(canvas, bmpChecked, 0, ScreenHelper.getScaled(5), transPaint);
		        }
		        else {
		 		    DrawBitmapHelper.drawBitmap(canvas, bmpUnChecked, 0, ScreenHelper.getScaled(5), transPaint);
		        }
		    }
		    else {
		 		DrawBitmapHelper.drawBitmap(canvas, bmpUnChecked, 0, ScreenHelper.getScaled(5), transPaint);
		    }

		    if (isRadioButton) {
                textX = isHorizontalMode ? 44 : 78;
                textY = isHorizontalMode ? 32 : 50;
		    }
		    else {
                textX = isHorizontalMode ? 41 : 75;
                textY = isHorizontalMode ? 27 : 45;
		    }

		    canvas.drawText(this.caption, ScreenHelper.getScaled(textX), ScreenHelper.getScaled(textY), textPaint );
        }
    }
    
    /**
     * Acts only on ACTION_UP. A checked radio button ignores the release. Returns true for every
     * event, even when disabled, so the view claims the whole gesture and later receives the
     * ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	if (this.getVisibility() != View.INVISIBLE) {
	    	if (this.isEnabled()) {
			    if (event.getAction() == MotionEvent.ACTION_UP) {
			    	
			    	if (this.isChecked) {
			    		if (!isRadioButton) {
			    			unCheck();
			    		}
			    	}
			    	else {
			    		check();
			    	}
			    }
			}    
	    }

	    return true;
    }

    // Listeners
    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
   		this.onCheckChangedlistener = listener;    	
    }

    /**
     * Passes this view as the sender. Does nothing when no listener is set.
     */
    void sendCheckChanged(boolean isChecked) {
       if (this.onCheckChangedlistener != null) {
    	   onCheckChangedlistener.onCheckChanged(this, isChecked);
       }
    }
}
