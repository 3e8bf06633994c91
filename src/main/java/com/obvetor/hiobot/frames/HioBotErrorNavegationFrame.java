/*
 * Shows the navigation-error screen: a robot-face animation and a grey message in a condensed
 * font. initialize styles the text view and keeps a reference to it. Each show then reads the
 * current error message from the controller, so the text reflects the latest error at the moment
 * the frame appears. initialize must run before show, or the view and controller references are
 * unset.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.graphics.Paint;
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

public class HioBotErrorNavegationFrame extends RelativeLayout{

	private MainController controller;
	private TextView tv;
	
	
	public HioBotErrorNavegationFrame(Context context) {
		super(context);
	}

	public HioBotErrorNavegationFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HioBotErrorNavegationFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
	/**
	 * Views are looked up inside this frame, so its layout must already be inflated. The text size
	 * goes through Utils.pxToDp and is then applied as a raw pixel size.
	 */
	public void initialize(HioBotActivity activity, MainController controller) {
		this.controller = controller;
		
		TextView txtErrorNavegation = (TextView) this.findViewById(R.id.txtErrorNavegation);
		tv = txtErrorNavegation;
		
		GifView gifView = (GifView) this.findViewById(R.id.viewGifError);
		gifView.setImageResource(R.raw.robot_face);
		
		txtErrorNavegation.setTextColor(0xFF777777); // from #777777 -> -8947849
		
		int txtSize = 28;
		txtSize = Utils.pxToDp(txtSize);
		txtErrorNavegation.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
		
		// setFlags replaces any existing paint flags. The typeface is also put on the paint, and
		// anti-aliasing is enabled on it explicitly.
		txtErrorNavegation.getPaint().setFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
		
		Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Segoe Condensed.ttf");
		txtErrorNavegation.setTypeface(customFont);
		txtErrorNavegation.getPaint().setTypeface(customFont);
		txtErrorNavegation.getPaint().setAntiAlias(true);
	}
	
	
	/**
	 * The message is fetched from the controller on every call rather than in initialize, so it
	 * always shows the current error.
	 */
	public void show() {
		tv.setText(controller.getErrorNavigationMessage());
		this.setVisibility(View.VISIBLE);
	}
}
