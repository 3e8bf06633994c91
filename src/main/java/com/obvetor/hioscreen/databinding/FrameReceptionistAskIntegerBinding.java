/*
 * Binds the frame_receptionist_ask_integer layout, whose root is a
 * HioBotReceptionistAskIntegerFrame, to typed fields for an EditText, a HioBotNumericKeyboard and
 * a title TextView. inflate creates the detached tree, optionally attaches it, and calls bind.
 * bind resolves the children in the order edit_value, numeric_keyboard, title, casting the root
 * after the first. It throws naming the first child that is absent.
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
import com.obvetor.hiobot.frames.HioBotReceptionistAskIntegerFrame;
import com.obvetor.hioscreen.R;

public final class FrameReceptionistAskIntegerBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistAskIntegerFrame rootView;

  @NonNull
  public final EditText editValue;

  /**
   * Holds the root frame, the same object as rootView.
   */
  @NonNull
  public final HioBotReceptionistAskIntegerFrame layoutWaiting;

  @NonNull
  public final HioBotNumericKeyboard numericKeyboard;

  @NonNull
  public final TextView title;

  /**
   * Arguments are positional and their types all differ, so a misordered call from bind would not
   * compile.
   */
  private FrameReceptionistAskIntegerBinding(@NonNull HioBotReceptionistAskIntegerFrame rootView,
      @NonNull EditText editValue, @NonNull HioBotReceptionistAskIntegerFrame layoutWaiting,
      @NonNull HioBotNumericKeyboard numericKeyboard, @NonNull TextView title) {
    this.rootView = rootView;
    this.editValue = editValue;
    this.layoutWaiting = layoutWaiting;
    this.numericKeyboard = numericKeyboard;
    this.title = title;
  }

  @Override
  @NonNull
  public HioBotReceptionistAskIntegerFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistAskIntegerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistAskIntegerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.frame_receptionist_ask_integer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistAskIntegerBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // id is set before each search. A break therefore leaves it at the first of edit_value,
      // numeric_keyboard or title that is missing.
      id = R.id.edit_value;
      EditText editValue = ViewBindings.findChildViewById(rootView, id);
      if (editValue == null) {
        break missingId;
      }

      // The cast comes after edit_value is found. A root of another type throws ClassCastException
      // only if that first lookup succeeded.
      HioBotReceptionistAskIntegerFrame layoutWaiting = (HioBotReceptionistAskIntegerFrame) rootView;

      id = R.id.numeric_keyboard;
      HioBotNumericKeyboard numericKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (numericKeyboard == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FrameReceptionistAskIntegerBinding((HioBotReceptionistAskIntegerFrame) rootView,
          editValue, layoutWaiting, numericKeyboard, title);
    }
    // If title is absent, id still holds R.id.title, and the message ends with that entry's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
