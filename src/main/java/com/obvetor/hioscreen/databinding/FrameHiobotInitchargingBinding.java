/*
 * Gives typed access to the charging-at-start layout: an animated battery GifView and a charging
 * message, under a HioBotInitChargingFrame root. inflate builds the tree and delegates to bind,
 * which finds both children in a fixed order and throws on the first one missing. Unlike the
 * sibling bindings, no field holds the root a second time; it is reachable only through getRoot.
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

import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.frames.HioBotInitChargingFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotInitchargingBinding implements ViewBinding {
  @NonNull
  private final HioBotInitChargingFrame rootView;

  /**
   * GIF animado de la batería
   */
  @NonNull
  public final GifView imgBatteryInit;

  /**
   * Mensaje que indica que el robot se está cargando
   */
  @NonNull
  public final TextView txtBatteryInit;

  private FrameHiobotInitchargingBinding(@NonNull HioBotInitChargingFrame rootView,
      @NonNull GifView imgBatteryInit, @NonNull TextView txtBatteryInit) {
    this.rootView = rootView;
    this.imgBatteryInit = imgBatteryInit;
    this.txtBatteryInit = txtBatteryInit;
  }

  @Override
  @NonNull
  public HioBotInitChargingFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHiobotInitchargingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHiobotInitchargingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; it is added below only if attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.frame_hiobot_initcharging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHiobotInitchargingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The battery image is looked up first, so if both children are missing, the message names
      // imgBatteryInit.
      id = R.id.imgBatteryInit;
      GifView imgBatteryInit = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryInit == null) {
        break missingId;
      }

      id = R.id.txtBatteryInit;
      TextView txtBatteryInit = ViewBindings.findChildViewById(rootView, id);
      if (txtBatteryInit == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a root of the wrong type throws
      // ClassCastException only once both children are present.
      return new FrameHiobotInitchargingBinding((HioBotInitChargingFrame) rootView, imgBatteryInit,
          txtBatteryInit);
    }
    // Turns the numeric ID of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
