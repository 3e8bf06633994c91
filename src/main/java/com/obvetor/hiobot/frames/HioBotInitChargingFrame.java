/*
 * Shows the screen for docking at the charging pile: a robot-face animation and a fixed localized
 * "dockingChargingPile" message in white bold text. All content is set once in initialize, and
 * show only toggles visibility, so initialize must run first. Unlike the battery frame, nothing is
 * polled or refreshed here.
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

public class HioBotInitChargingFrame extends RelativeLayout {

	private GifView imgBattery;
	private TextView txtBattery;
	
	private MainController controller;
	private Activity activity;
	
	
	public HioBotInitChargingFrame(Context context) {
		super(context);
	}
	
	public HioBotInitChargingFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HioBotInitChargingFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	

	/**
	 * Views come from this frame's inflated children. The font and size are applied the same way
	 * as the other status frames: the size goes through Utils.pxToDp and is then set as a pixel
	 * value.
	 */
	public void initialize(Activity activity, MainController controller) {
		this.controller = controller;
		this.activity = activity;
		
		imgBattery =  this.findViewById(R.id.imgBatteryInit);
		txtBattery =  this.findViewById(R.id.txtBatteryInit);
		
		Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_semi_bold.ttf");
		
		int txtBatterySize = 30;
		txtBatterySize = Utils.pxToDp(txtBatterySize);
		
		imgBattery.setImageResource(R.raw.robot_face);
		txtBattery.setTextColor(Color.WHITE);
	    txtBattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtBatterySize);
	    txtBattery.setTypeface(customFont, Typeface.BOLD);
	    
	    
	    txtBattery.setText(MsgCloud.getMessage("dockingChargingPile"));
	     
	    // setFlags overwrites the paint's flags with subpixel and anti-aliasing, and the typeface
	    // is also set directly on the paint.
	    txtBattery.getPaint().setFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
	    txtBattery.getPaint().setTypeface(customFont);
	    txtBattery.getPaint().setAntiAlias(true);
	    
	    // The margin is written into the text view's existing LayoutParams, which must be
	    // RelativeLayout params for the cast to succeed.
	    RelativeLayout.LayoutParams params = (LayoutParams) txtBattery.getLayoutParams();
	    
	    params.topMargin = Utils.pxToDp(20);
	}

	
	public void show() {
		this.setVisibility(View.VISIBLE);
	}
	
	
}
