/*
 * Binds frame_receptionist_qr, a HioBotReceptionistQrFrame root with an ImageView under qr_code
 * and a TextView under title. Either inflate overload builds the tree and hands it to bind. bind
 * casts the root, then finds qr_code and title in that order. It throws naming the first of them
 * that is missing.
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

import com.obvetor.hiobot.frames.HioBotReceptionistQrFrame;
import com.obvetor.hioscreen.R;

public final class FrameReceptionistQrBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistQrFrame rootView;

  /**
   * Not a child view: bind assigns the cast root here, so it equals getRoot().
   */
  @NonNull
  public final HioBotReceptionistQrFrame layoutWaiting;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView title;

  private FrameReceptionistQrBinding(@NonNull HioBotReceptionistQrFrame rootView,
      @NonNull HioBotReceptionistQrFrame layoutWaiting, @NonNull ImageView qrCode,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.layoutWaiting = layoutWaiting;
    this.qrCode = qrCode;
    this.title = title;
  }

  @Override
  @NonNull
  public HioBotReceptionistQrFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call, so the returned view is the layout root, which
    // is what bind must receive. Passing true to the method requires a non-null parent.
    View root = inflater.inflate(R.layout.frame_receptionist_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistQrBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Done before the lookups, so a root of the wrong class fails with ClassCastException before
      // any missing child is detected.
      HioBotReceptionistQrFrame layoutWaiting = (HioBotReceptionistQrFrame) rootView;

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      // Reached only when qr_code was found. Overwriting id here is what lets the message name
      // title if title is the one missing.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FrameReceptionistQrBinding((HioBotReceptionistQrFrame) rootView, layoutWaiting,
          qrCode, title);
    }
    // The integer in id is turned into its package:type/entry name so the exception shows which
    // layout ID was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
