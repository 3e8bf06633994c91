/*
 * Holds the inflated frame_receptionist_finish_booking layout, whose only bound view is its root,
 * a HioBotReceptionistFinishBookingFrame. Either inflate overload builds the tree and passes it to
 * bind. bind checks the root for null, casts it and stores it in both fields.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvetor.hiobot.frames.HioBotReceptionistFinishBookingFrame;
import com.obvetor.hioscreen.R;

public final class FrameReceptionistFinishBookingBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistFinishBookingFrame rootView;

  /**
   * Alias of rootView. bind does no child lookups, so the only checks it makes concern the root
   * itself.
   */
  @NonNull
  public final HioBotReceptionistFinishBookingFrame layoutWaiting;

  private FrameReceptionistFinishBookingBinding(@NonNull HioBotReceptionistFinishBookingFrame rootView,
      @NonNull HioBotReceptionistFinishBookingFrame layoutWaiting) {
    this.rootView = rootView;
    this.layoutWaiting = layoutWaiting;
  }

  @Override
  @NonNull
  public HioBotReceptionistFinishBookingFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistFinishBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is not attached and its layout attributes are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistFinishBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, and any attachment
    // happens afterwards through addView.
    View root = inflater.inflate(R.layout.frame_receptionist_finish_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistFinishBookingBinding bind(@NonNull View rootView) {
    // Needed because the cast below accepts null. A root of the wrong class still fails with
    // ClassCastException on that cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    HioBotReceptionistFinishBookingFrame layoutWaiting = (HioBotReceptionistFinishBookingFrame) rootView;

    return new FrameReceptionistFinishBookingBinding((HioBotReceptionistFinishBookingFrame) rootView,
        layoutWaiting);
  }
}
