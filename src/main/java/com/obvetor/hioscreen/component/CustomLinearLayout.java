/*
 * LinearLayout that keeps the three standard constructors and overrides performClick only to call
 * the parent, so click handling behaves as in LinearLayout.
 */
package com.obvetor.hioscreen.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

	public CustomLinearLayout(Context context){
		super(context);
	}
	
	public CustomLinearLayout(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	public CustomLinearLayout(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
