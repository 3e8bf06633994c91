/*
 * Binds the frame_receptionist_ask_booking layout, whose root is a
 * HioBotReceptionistAskBookingFrame, to typed fields for an EditText, a label TextView and a
 * HioBotNumericKeyboard. inflate produces the detached tree, attaches it only on request, and
 * calls bind. bind looks up the three children in turn, casts the root between the second and
 * third lookups, and throws naming the first child not found.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.controls.keyboard.HioBotNumericKeyboard;
import com.obvetor.hiobot.frames.HioBotReceptionistAskBookingFrame;
import com.obvetor.hioscreen.R;

public final class FrameReceptionistAskBookingBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistAskBookingFrame rootView;

  @NonNull
  public final EditText editValue;

  @NonNull
  public final TextView label;

  /**
   * Refers to the root frame itself, the same object returned by getRoot(), and not to a nested
   * child.
   */
  @NonNull
  public final HioBotReceptionistAskBookingFrame layoutWaiting;

  @NonNull
  public final HioBotNumericKeyboard numericKeyboard;

  private FrameReceptionistAskBookingBinding(@NonNull HioBotReceptionistAskBookingFrame rootView,
      @NonNull EditText editValue, @NonNull TextView label,
      @NonNull HioBotReceptionistAskBookingFrame layoutWaiting,
      @NonNull HioBotNumericKeyboard numericKeyboard) {
    this.rootView = rootView;
    this.editValue = editValue;
    this.label = label;
    this.layoutWaiting = layoutWaiting;
    this.numericKeyboard = numericKeyboard;
  }

  @Override
  @NonNull
  public HioBotReceptionistAskBookingFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistAskBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistAskBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Since attachment is done by addView below, passing attachToParent true with a null parent is
    // not allowed.
    View root = inflater.inflate(R.layout.frame_receptionist_ask_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistAskBookingBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // The order is edit_value, label, then numeric_keyboard. id is reassigned before each
      // search, so it identifies whichever lookup returned null.
      id = R.id.edit_value;
      EditText editValue = ViewBindings.findChildViewById(rootView, id);
      if (editValue == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // A root of another class throws ClassCastException here, but only after edit_value and
      // label have been found.
      HioBotReceptionistAskBookingFrame layoutWaiting = (HioBotReceptionistAskBookingFrame) rootView;

      id = R.id.numeric_keyboard;
      HioBotNumericKeyboard numericKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (numericKeyboard == null) {
        break missingId;
      }

      return new FrameReceptionistAskBookingBinding((HioBotReceptionistAskBookingFrame) rootView,
          editValue, label, layoutWaiting, numericKeyboard);
    }
    // If numeric_keyboard alone is missing, the first two lookups and the cast succeed, and the
    // message names the numeric_keyboard entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
