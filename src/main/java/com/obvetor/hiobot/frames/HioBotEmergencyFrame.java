/*
 * Sets up the emergency screen: an animated robot face and a localized emergency-button message
 * drawn in a fixed yellow, bold semi-bold font. initialize styles the child views once, and show
 * only makes the frame visible, so initialize must run first for the content to appear.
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

public class HioBotEmergencyFrame extends RelativeLayout {

	
	private MainController controller;
	
	
	public HioBotEmergencyFrame(Context context) {
		super(context);
	}

	public HioBotEmergencyFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HioBotEmergencyFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
	/**
	 * Child views are found inside this frame, so its layout must already be inflated. The text
	 * size goes through Utils.pxToDp and is then set as a raw pixel value.
	 */
	public void initialize(Activity activity, MainController mainController) {
		this.controller = mainController;
		
		GifView gifView = (GifView) this.findViewById(R.id.viewGifEmergency);
		gifView.setImageResource(R.raw.robot_face);
		
		TextView txtEmergencyButton = (TextView) this.findViewById(R.id.txtEmergencyButton);
		
		txtEmergencyButton.setText(MsgCloud.getMessage("emergencyButton"));
		
		txtEmergencyButton.setTextColor(Color.parseColor("#fbe070"));
		
		int titleSize = 30;
		titleSize = Utils.pxToDp(titleSize);
		txtEmergencyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);		
		
		// setFlags replaces the paint's flag set with subpixel text and anti-aliasing. The
		// typeface is set on both the view and its paint, and anti-aliasing is enabled again after
		// that.
		txtEmergencyButton.getPaint().setFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
		
		Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_semi_bold.ttf");
		txtEmergencyButton.setTypeface(customFont, Typeface.BOLD);
		txtEmergencyButton.getPaint().setTypeface(customFont);
		txtEmergencyButton.getPaint().setAntiAlias(true);
	}
	
	
	public void show() {
		this.setVisibility(View.VISIBLE);
	}
	
}
