/*
 * Wraps the frame_hiobot_moving layout, whose root is a HioBotMovingFrame, and holds typed
 * references to its destination image, destination text and GifView children. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up each child once and throws if
 * any is absent, so every field is set from then on. A caller can also hand an already inflated
 * root straight to bind.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.frames.HioBotMovingFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotMovingBinding implements ViewBinding {
  @NonNull
  private final HioBotMovingFrame rootView;

  /**
   * Holds the same object as rootView, because bind casts the root once and passes it in for both
   * parameters.
   */
  @NonNull
  public final HioBotMovingFrame LayoutKitchen;

  @NonNull
  public final ImageView imgDestination;

  @NonNull
  public final TextView txtDestination;

  @NonNull
  public final GifView viewGif;

  private FrameHiobotMovingBinding(@NonNull HioBotMovingFrame rootView,
      @NonNull HioBotMovingFrame LayoutKitchen, @NonNull ImageView imgDestination,
      @NonNull TextView txtDestination, @NonNull GifView viewGif) {
    this.rootView = rootView;
    this.LayoutKitchen = LayoutKitchen;
    this.imgDestination = imgDestination;
    this.txtDestination = txtDestination;
    this.viewGif = viewGif;
  }

  @Override
  @NonNull
  public HioBotMovingFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHiobotMovingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHiobotMovingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root joins a parent only through addView
    // below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.frame_hiobot_moving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHiobotMovingBinding bind(@NonNull View rootView) {

    // The root is cast before any child lookup. If the layout root is some other view type, a
    // ClassCastException comes before any missing-view error.
    HioBotMovingFrame LayoutKitchen = (HioBotMovingFrame) rootView;

    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // child in the order imgDestination, txtDestination, viewGif.
    missingId: {
      id = R.id.imgDestination;
      ImageView imgDestination = ViewBindings.findChildViewById(rootView, id);
      if (imgDestination == null) {
        break missingId;
      }

      id = R.id.txtDestination;
      TextView txtDestination = ViewBindings.findChildViewById(rootView, id);
      if (txtDestination == null) {
        break missingId;
      }

      id = R.id.viewGif;
      GifView viewGif = ViewBindings.findChildViewById(rootView, id);
      if (viewGif == null) {
        break missingId;
      }

      return new FrameHiobotMovingBinding((HioBotMovingFrame) rootView, LayoutKitchen,
          imgDestination, txtDestination, viewGif);
    }
    // This line is reached only by a break. getResourceName gives the qualified name of that id,
    // so a layout without txtDestination yields a message ending in that entry's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
