/*
 * Sets up the start-up screen: a robot-face animation with a white localized "initializing" text
 * in a condensed font. The text and styling are fixed in initialize, and show only makes the frame
 * visible, so initialize must be called first.
 */
package com.obvetor.hiobot.frames;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.components.GifView;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.MainController;
import com.obvetor.hioscreen.R;

public class HioBotInitFrame extends RelativeLayout {

	private MainController controller;
	
	
	public HioBotInitFrame(Context context) {
		super(context);
	}

	public HioBotInitFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HioBotInitFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
	/**
	 * Child views are looked up inside this frame, so its layout must be inflated beforehand. The
	 * text size goes through Utils.pxToDp and is then set as a raw pixel value.
	 */
	public void initialize(Activity activity, MainController controller) {
		this.controller = controller;
		
		GifView viewGifInit = (GifView) this.findViewById(R.id.viewGifInit);
		
		viewGifInit.setImageResource(R.raw.robot_face);
		
		TextView txtInit = (TextView) this.findViewById(R.id.txtInit);
		
		txtInit.setText(MsgCloud.getMessage("initializing"));
		txtInit.setTextColor(Color.WHITE);
		
		int textSize = 28;
		textSize = Utils.pxToDp(textSize);
		txtInit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		// setFlags replaces the paint flags with subpixel and anti-aliasing. The typeface is put
		// on both the view and its paint.
		txtInit.getPaint().setFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
		
		Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Segoe Condensed.ttf");
		
		txtInit.setTypeface(customFont);
		txtInit.getPaint().setTypeface(customFont);
		txtInit.getPaint().setAntiAlias(true);
	}
	
	
	public void show() {
		this.setVisibility(View.VISIBLE);
	}
	
}
