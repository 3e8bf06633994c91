package com.obvetor.common.components;

import android.content.Context;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

/**
 * Image view that plays animated GIFs (the robot's face, loading and battery animations) from
 * setImageResource with a raw or drawable resource, and shows still images as an ImageView does.
 * The decoding and playback are android-gif-drawable's GifImageView.
 */
public class GifView extends GifImageView {

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
