/*
 * Binds frame_receptionist_yesno, whose root is a HioBotReceptionistBookingYesNo holding two
 * Buttons and a title TextView. inflate builds the tree and calls bind. bind resolves button_no,
 * button_yes, then title, casting the root after the buttons. It throws naming the first ID it
 * does not find.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.frames.HioBotReceptionistBookingYesNo;
import com.obvetor.hioscreen.R;

public final class FrameReceptionistYesnoBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistBookingYesNo rootView;

  @NonNull
  public final Button buttonNo;

  @NonNull
  public final Button buttonYes;

  /**
   * Refers to the root view, not a child, and is set from the same cast as rootView.
   */
  @NonNull
  public final HioBotReceptionistBookingYesNo layoutWaiting;

  @NonNull
  public final TextView title;

  private FrameReceptionistYesnoBinding(@NonNull HioBotReceptionistBookingYesNo rootView,
      @NonNull Button buttonNo, @NonNull Button buttonYes,
      @NonNull HioBotReceptionistBookingYesNo layoutWaiting, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonNo = buttonNo;
    this.buttonYes = buttonYes;
    this.layoutWaiting = layoutWaiting;
    this.title = title;
  }

  @Override
  @NonNull
  public HioBotReceptionistBookingYesNo getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistYesnoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistYesnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens afterwards, so the inflater
    // returns the root, not parent.
    View root = inflater.inflate(R.layout.frame_receptionist_yesno, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistYesnoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order sets which ID is reported: if both buttons are missing, the message names
      // button_no, because id is overwritten only after a successful lookup.
      id = R.id.button_no;
      Button buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.button_yes;
      Button buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      // A root of the wrong class throws ClassCastException here, after both buttons have been
      // found.
      HioBotReceptionistBookingYesNo layoutWaiting = (HioBotReceptionistBookingYesNo) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FrameReceptionistYesnoBinding((HioBotReceptionistBookingYesNo) rootView, buttonNo,
          buttonYes, layoutWaiting, title);
    }
    // Turning the integer ID into its resource name, for example one ending in id/title, makes the
    // failure readable in logs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
