/*
 * Wraps the inflated frame_receptionist_ask_number layout, whose root is a
 * HioBotReceptionistWaitingFrame, and exposes that root through two fields. Both inflate overloads
 * build the view tree and pass it to bind. bind checks the root for null, casts it and creates the
 * instance. Callers that already have an inflated tree can call bind on it directly.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvetor.hiobot.frames.HioBotReceptionistWaitingFrame;
import com.obvetor.hioscreen.R;

public final class FrameReceptionistAskNumberBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistWaitingFrame rootView;

  /**
   * Holds the same object as rootView, because bind casts the root into both fields and searches
   * for no child.
   */
  @NonNull
  public final HioBotReceptionistWaitingFrame layoutWaiting;

  private FrameReceptionistAskNumberBinding(@NonNull HioBotReceptionistWaitingFrame rootView,
      @NonNull HioBotReceptionistWaitingFrame layoutWaiting) {
    this.rootView = rootView;
    this.layoutWaiting = layoutWaiting;
  }

  @Override
  @NonNull
  public HioBotReceptionistWaitingFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistAskNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistAskNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call, so the inflater returns the layout root and not
    // parent, and bind needs the root. If attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.frame_receptionist_ask_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistAskNumberBinding bind(@NonNull View rootView) {
    // The explicit check is needed because casting null succeeds in Java, so a null root would
    // otherwise produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    HioBotReceptionistWaitingFrame layoutWaiting = (HioBotReceptionistWaitingFrame) rootView;

    return new FrameReceptionistAskNumberBinding((HioBotReceptionistWaitingFrame) rootView,
        layoutWaiting);
  }
}
