/*
 * Shows the battery level while the robot charges, as a level image and a percentage text.
 * initialize looks up the two child views and styles the text, and it must run before show because
 * the timer task uses the stored activity and controller. show starts a timer that, right away and
 * then every ten seconds, reads the percentage from the controller on the UI thread and redraws
 * the frame. hide, and finalize as a fallback, cancel that timer so polling stops while the frame
 * is not visible.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.HioBotActivity;
import com.obvetor.hiobot.MainController;
import com.obvetor.hioscreen.R;

import java.util.Timer;
import java.util.TimerTask;

public class HioBotChargingFrame extends RelativeLayout{

	private GifView imgBattery;
	private TextView txtBattery;
	
	private MainController controller;
	private HioBotActivity activity;
	
	private Timer refreshTimer;
	
	public HioBotChargingFrame(Context context) {
		super(context);
	}

	public HioBotChargingFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HioBotChargingFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
	
	/**
	 * Views are looked up from this frame's own children, so the layout must already be inflated.
	 * The text size goes through Utils.pxToDp and is then applied as a raw pixel size.
	 */
	public void initialize(HioBotActivity activity, MainController controller) {
		this.controller = controller;
		this.activity = activity;
		
		imgBattery = (GifView) this.findViewById(R.id.imgBattery);
		txtBattery = (TextView) this.findViewById(R.id.txtBattery);
		
		Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_semi_bold.ttf");
		
		int txtBatterySize = 30;
		txtBatterySize = Utils.pxToDp(txtBatterySize);
		
		txtBattery.setTextColor(Color.WHITE);
	    txtBattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtBatterySize);
	    txtBattery.setTypeface(customFont, Typeface.BOLD);
	    
	    ((RelativeLayout.LayoutParams) txtBattery.getLayoutParams()).topMargin = Utils.pxToDp(20);
	    
	    refreshTimer = new Timer();
	}


	public void show() {
		this.setVisibility(View.VISIBLE);
		
		// A cancelled Timer cannot schedule new tasks, so each call stops the previous timer and
		// builds a new one. Repeated show calls therefore leave only one refresh task running.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		
		refreshTimer = new Timer();

		// A delay of 0 runs the first refresh immediately, and a period of 10 * 1000 ms repeats it
		// every ten seconds until the timer is cancelled.
		refreshTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {

				// The task runs on the Timer's background thread, so the view update is posted to
				// the UI thread, where views may be changed.
				activity.runOnUiThread(() -> {
					refreshLayout(controller.getBatteryPercentage());
				});

			}
		}, 0, 10 * 1000);
	}
	
	
	public void hide() {
		this.setVisibility(View.GONE);
		
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}
	
	@Override
	public void finalize() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}
	
	
	/**
	 * Maps the percentage to one of five images by upper bound. For example, 60 fails the <= 50
	 * test, passes <= 75 and shows charging_50. Above 100 shows charging_100, and a negative value
	 * keeps the current image but still prints, for example, "-1%". The controller is notified
	 * after every refresh.
	 */
	private void refreshLayout(int percentage) {
		
		if (percentage >= 0) {
			if (percentage <= 25) {
				imgBattery.setImageResource(R.raw.charging_0);
			} else if (percentage <= 50) {
				imgBattery.setImageResource(R.raw.charging_25);
			} else if (percentage <= 75) {
				imgBattery.setImageResource(R.raw.charging_50);
			} else if (percentage <= 100) {
				imgBattery.setImageResource(R.raw.charging_75);
			} else {
				imgBattery.setImageResource(R.raw.charging_100);
			}
		}
		
		String txt = percentage + "%";
		txtBattery.setText(txt);
		
		controller.evBatteryPercentage();
	}

}
