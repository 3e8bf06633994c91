package com.obvetor.hiobot.controls.imageList;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.obvetor.hiobot.entities.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView to show multiple images providing a listener to the onClick event to each image.
 * The images are loaded using an ImageListAdapter
* */
public class ImageList extends GridView{
	private OnImageClicked listener;
	private ImageListAdapter adapter;

    public ImageList(Context context) {
        super(context);
        configure();
    }

    public ImageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    private void configure(){
    }

    public void setOnImageClicked(OnImageClicked listener){
        this.listener = listener;
    }

    /**
     * The adapter holds its own copy of the list, so this refreshes only that copy.
     */
    public void notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
    }

	/**
	 * Only the first call builds the adapter; later lists are ignored, and images must be an
	 * ArrayList. The listener set at that moment is passed on.
	 */
	public void update(List<ImageItem> images) {
		if(adapter ==null){
			adapter = new ImageListAdapter(getContext(),0,(ArrayList<ImageItem>) images);
			adapter.setOnImageClicked(listener);
			setAdapter(adapter);
		}
	}
}
