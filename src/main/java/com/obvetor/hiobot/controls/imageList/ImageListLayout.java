/*
 * Builds one ImageView per ImageItem and adds it as a child. Nothing is shown until init supplies
 * the items and the listener. init replaces the stored items and rebuilds every child view. Each
 * view's id is set to its item's id, so onClick can report which item was tapped.
 */
package com.obvetor.hiobot.controls.imageList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvetor.common.Utils;
import com.obvetor.hiobot.entities.ImageItem;

import java.util.ArrayList;

public class ImageListLayout extends LinearLayout implements View.OnClickListener {
	private ArrayList<ImageItem> images = new ArrayList<>();
	private OnImageClicked listener;

    public ImageListLayout(Context context) {
        super(context);
    }

    public ImageListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ArrayList<ImageItem> images, OnImageClicked listener)
    {
    	this.listener = listener;
    	// Clearing before copying makes repeated init calls replace the items rather than append
    	// to them.
    	this.images.clear();
		this.images.addAll(images);
		generateImages();
    }

	private void generateImages() {
		// Old views are removed first, so a rebuild does not duplicate images.
		removeAllViews();
		for (ImageItem image : images) {
			ImageView img = new ImageView(getContext());
			// Each image is a 120 dp square with 20 dp margins on the left and right.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dpToPx(getContext(), 120), Utils.dpToPx(getContext(), 120));
			lp.setMargins(Utils.dpToPx(getContext(), 20), 0, Utils.dpToPx(getContext(), 20), 0);
			lp.gravity = Gravity.CENTER;
			img.setLayoutParams(lp);
			img.setImageResource(image.getImageId());
			// The view id carries the item id. Two items with the same id report the same value
			// when clicked.
			img.setId(image.getId());
			img.setAdjustViewBounds(true);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);

			img.setOnClickListener(this);
			addView(img);
		}
	}


	@Override
	public void onClick(View v) {
		if(listener !=null){
			listener.onImageClicked(v.getId());
		}
	}
}
