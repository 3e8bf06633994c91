/*
 * Supplies ImageItem entries to a grid from its own copy of the list passed at construction. Count
 * and item ids come from that copy, so later changes to the caller's list are not shown. getView
 * reuses views through a holder, sets the image resource and attaches a click handler. That
 * handler reports the item's id to whatever listener is set when the click happens.
 */
package com.obvetor.hiobot.controls.imageList;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obvetor.hiobot.entities.ImageItem;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;

/**
 * Adapter to load images from a list to an ImageList control
 */
public class ImageListAdapter extends ArrayAdapter<ImageItem> {
    private OnImageClicked listener;
    private ArrayList<ImageItem> images;

    public ImageListAdapter(Context context, int resourceId, ArrayList<ImageItem> objects) {
        super(context, resourceId, objects);
        // This private copy is what getCount, getItemId and getView read.
        images = new ArrayList<>();
        images.addAll(objects);
    }

    public void setOnImageClicked(OnImageClicked listener){
        this.listener = listener;
    }

    @Override
    public int getCount() { return images.size(); }

    @Override
    public long getItemId(int i) { return images.get(i).getId();}


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context.
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.image_item, null);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // With an empty list, the view is returned without an image or a click handler.
        if(images.size()==0)return convertView;

        ImageItem image = images.get(position);
        // A reused view drops its old handler before binding this position's image id.
        convertView.setOnClickListener(null);
        convertView.setOnClickListener(view -> {
            if(listener !=null) listener.onImageClicked(image.getId());
        });


        holder.imageView.setImageResource(image.getImageId());
        holder.imageView.setAdjustViewBounds(true);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
        return convertView;
    }

    private static class ImageViewHolder {
        private ImageView imageView;
    }
}
