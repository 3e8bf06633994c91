/*
 * Binds frame_receptionist_message_ok, a HioBotReceptionistMessageOkFrame root holding a
 * GifImageView from the android-gif-drawable library and a TextView. inflate creates the tree and
 * calls bind. bind looks up gifView, then info, and casts the root last. The first absent ID stops
 * the remaining lookups and is reported in a NullPointerException.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.frames.HioBotReceptionistMessageOkFrame;
import com.obvetor.hioscreen.R;

import pl.droidsonroids.gif.GifImageView;

public final class FrameReceptionistMessageOkBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistMessageOkFrame rootView;

  @NonNull
  public final GifImageView gifView;

  @NonNull
  public final TextView info;

  /**
   * Points at the root view itself, so it and getRoot return the same instance.
   */
  @NonNull
  public final HioBotReceptionistMessageOkFrame layoutWaiting;

  private FrameReceptionistMessageOkBinding(@NonNull HioBotReceptionistMessageOkFrame rootView,
      @NonNull GifImageView gifView, @NonNull TextView info,
      @NonNull HioBotReceptionistMessageOkFrame layoutWaiting) {
    this.rootView = rootView;
    this.gifView = gifView;
    this.info = info;
    this.layoutWaiting = layoutWaiting;
  }

  @Override
  @NonNull
  public HioBotReceptionistMessageOkFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistMessageOkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams for any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistMessageOkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the root rather than parent. The
    // optional addView below then performs the attachment.
    View root = inflater.inflate(R.layout.frame_receptionist_message_ok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistMessageOkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first: if both gifView and info are missing, the exception names gifView, because
      // the break happens before id is reassigned.
      id = R.id.gifView;
      GifImageView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The cast comes after both child lookups, so a missing child is reported before a root of
      // the wrong class.
      HioBotReceptionistMessageOkFrame layoutWaiting = (HioBotReceptionistMessageOkFrame) rootView;

      return new FrameReceptionistMessageOkBinding((HioBotReceptionistMessageOkFrame) rootView,
          gifView, info, layoutWaiting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
