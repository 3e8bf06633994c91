/*
 * Binds the frame_receptionist_ask_sitting layout, whose root is a HioBotReceptionistSittingFrame
 * containing an EditText, two TextViews and a HioBotNumericKeyboard. The inflate overloads build
 * the tree and hand it to bind. bind looks up each child by ID and fails fast if one is absent,
 * throwing with that child's resource name. A binding is created only after every lookup has
 * returned non-null.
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
import com.obvetor.hiobot.frames.HioBotReceptionistSittingFrame;
import com.obvetor.hioscreen.R;

public final class FrameReceptionistAskSittingBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistSittingFrame rootView;

  @NonNull
  public final EditText editValue;

  @NonNull
  public final TextView infoLabel;

  /**
   * Refers to the root itself, not to a child, and bind fills it with the same cast as rootView.
   */
  @NonNull
  public final HioBotReceptionistSittingFrame layoutWaiting;

  @NonNull
  public final HioBotNumericKeyboard numericKeyboard;

  @NonNull
  public final TextView tableLabel;

  private FrameReceptionistAskSittingBinding(@NonNull HioBotReceptionistSittingFrame rootView,
      @NonNull EditText editValue, @NonNull TextView infoLabel,
      @NonNull HioBotReceptionistSittingFrame layoutWaiting,
      @NonNull HioBotNumericKeyboard numericKeyboard, @NonNull TextView tableLabel) {
    this.rootView = rootView;
    this.editValue = editValue;
    this.infoLabel = infoLabel;
    this.layoutWaiting = layoutWaiting;
    this.numericKeyboard = numericKeyboard;
    this.tableLabel = tableLabel;
  }

  @Override
  @NonNull
  public HioBotReceptionistSittingFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistAskSittingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistAskSittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params resolved against it. Attaching is
    // handled separately so that bind receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.frame_receptionist_ask_sitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistAskSittingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the first
    // view that was not found. For example, if edit_value exists but info_label does not, id is
    // R.id.info_label when control reaches the throw.
    missingId: {
      id = R.id.edit_value;
      // findChildViewById searches below rootView, not rootView itself. The result is assigned
      // without a visible cast, so a view of another class under this ID throws ClassCastException
      // instead of the missing-view error.
      EditText editValue = ViewBindings.findChildViewById(rootView, id);
      if (editValue == null) {
        break missingId;
      }

      id = R.id.info_label;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      // A root of another class throws ClassCastException here, and only after the first two
      // lookups have succeeded.
      HioBotReceptionistSittingFrame layoutWaiting = (HioBotReceptionistSittingFrame) rootView;

      id = R.id.numeric_keyboard;
      HioBotNumericKeyboard numericKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (numericKeyboard == null) {
        break missingId;
      }

      id = R.id.table_label;
      TextView tableLabel = ViewBindings.findChildViewById(rootView, id);
      if (tableLabel == null) {
        break missingId;
      }

      return new FrameReceptionistAskSittingBinding((HioBotReceptionistSittingFrame) rootView,
          editValue, infoLabel, layoutWaiting, numericKeyboard, tableLabel);
    }
    // getResourceName gives the full package:type/entry name, so the message names the layout ID
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
