/*
 * Binds frame_receptionist_message, whose root is a HioBotReceptionistMessageFrame with a TextView
 * child under the ID info. The inflate overloads build the tree and call bind. bind finds info
 * first and only then casts the root. As a result, a missing info view is reported before any
 * class mismatch of the root.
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

import com.obvetor.hiobot.frames.HioBotReceptionistMessageFrame;
import com.obvetor.hioscreen.R;

public final class FrameReceptionistMessageBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistMessageFrame rootView;

  /**
   * Child found by R.id.info, and bind never returns a binding with it null.
   */
  @NonNull
  public final TextView info;

  @NonNull
  public final HioBotReceptionistMessageFrame layoutWaiting;

  private FrameReceptionistMessageBinding(@NonNull HioBotReceptionistMessageFrame rootView,
      @NonNull TextView info, @NonNull HioBotReceptionistMessageFrame layoutWaiting) {
    this.rootView = rootView;
    this.info = info;
    this.layoutWaiting = layoutWaiting;
  }

  @Override
  @NonNull
  public HioBotReceptionistMessageFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be resolved against it, while the returned view
    // stays the root that bind expects.
    View root = inflater.inflate(R.layout.frame_receptionist_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so the error after this block names exactly the view that was
    // not found.
    missingId: {
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The root itself serves as layoutWaiting, so no extra view is searched for.
      HioBotReceptionistMessageFrame layoutWaiting = (HioBotReceptionistMessageFrame) rootView;

      return new FrameReceptionistMessageBinding((HioBotReceptionistMessageFrame) rootView, info,
          layoutWaiting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
