/*
 * Binds the frame_receptionist_ask_create_booking layout, whose root is a
 * HioBotReceptionistAskCreateBookingFrame, to two RelativeLayout buttons, their two TextViews and
 * a title. inflate builds the detached tree, attaches it only when asked, and delegates to bind.
 * bind resolves five children in alphabetical id order, casts the root midway, and returns the
 * binding only when all are present, otherwise throwing for the first missing id.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.frames.HioBotReceptionistAskCreateBookingFrame;
import com.obvetor.hioscreen.R;

public final class FrameReceptionistAskCreateBookingBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistAskCreateBookingFrame rootView;

  /**
   * A RelativeLayout rather than a Button widget. Its label lives in the separate textLater field,
   * so changing the text goes through that field.
   */
  @NonNull
  public final RelativeLayout buttonLater;

  @NonNull
  public final RelativeLayout buttonNow;

  /**
   * The cast root itself, identical to rootView.
   */
  @NonNull
  public final HioBotReceptionistAskCreateBookingFrame layoutWaiting;

  @NonNull
  public final TextView textLater;

  @NonNull
  public final TextView textNow;

  @NonNull
  public final TextView title;

  /**
   * Arguments are positional, and the two RelativeLayouts and three TextViews share types.
   * Reordering same-typed arguments in the call from bind would compile but would mix up the
   * views.
   */
  private FrameReceptionistAskCreateBookingBinding(
      @NonNull HioBotReceptionistAskCreateBookingFrame rootView,
      @NonNull RelativeLayout buttonLater, @NonNull RelativeLayout buttonNow,
      @NonNull HioBotReceptionistAskCreateBookingFrame layoutWaiting, @NonNull TextView textLater,
      @NonNull TextView textNow, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonLater = buttonLater;
    this.buttonNow = buttonNow;
    this.layoutWaiting = layoutWaiting;
    this.textLater = textLater;
    this.textNow = textNow;
    this.title = title;
  }

  @Override
  @NonNull
  public HioBotReceptionistAskCreateBookingFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistAskCreateBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistAskCreateBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because addView below does the attaching, parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.frame_receptionist_ask_create_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistAskCreateBookingBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // Lookups run button_later, button_now, text_later, text_now, title. Each writes id first,
      // so after a break id is the absent child's id.
      id = R.id.button_later;
      RelativeLayout buttonLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonLater == null) {
        break missingId;
      }

      id = R.id.button_now;
      RelativeLayout buttonNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNow == null) {
        break missingId;
      }

      // The cast runs only after both buttons have been found. With a wrong root type and a
      // missing button, the missing button is what gets reported.
      HioBotReceptionistAskCreateBookingFrame layoutWaiting = (HioBotReceptionistAskCreateBookingFrame) rootView;

      id = R.id.text_later;
      TextView textLater = ViewBindings.findChildViewById(rootView, id);
      if (textLater == null) {
        break missingId;
      }

      id = R.id.text_now;
      TextView textNow = ViewBindings.findChildViewById(rootView, id);
      if (textNow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FrameReceptionistAskCreateBookingBinding(
          (HioBotReceptionistAskCreateBookingFrame) rootView, buttonLater, buttonNow, layoutWaiting,
          textLater, textNow, title);
    }
    // Converts the numeric id to its qualified resource name. A layout lacking text_now, for
    // example, yields a message naming that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
