/*
 * Binds the frame_hiobot_waiting layout, whose root is a HioBotWaitingFrame, to a typed reference
 * for its GifView. inflate creates the tree, attaches it only when asked, then calls bind. bind
 * needs the root to be that frame type and the viewGif child to exist, and throws otherwise.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.frames.HioBotWaitingFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotWaitingBinding implements ViewBinding {
  @NonNull
  private final HioBotWaitingFrame rootView;

  @NonNull
  public final HioBotWaitingFrame layoutWaiting;

  @NonNull
  public final GifView viewGif;

  private FrameHiobotWaitingBinding(@NonNull HioBotWaitingFrame rootView,
      @NonNull HioBotWaitingFrame layoutWaiting, @NonNull GifView viewGif) {
    this.rootView = rootView;
    this.layoutWaiting = layoutWaiting;
    this.viewGif = viewGif;
  }

  @Override
  @NonNull
  public HioBotWaitingFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHiobotWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHiobotWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frame_hiobot_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHiobotWaitingBinding bind(@NonNull View rootView) {

    // This cast runs before the child search, and its result is stored both here and as rootView.
    HioBotWaitingFrame layoutWaiting = (HioBotWaitingFrame) rootView;

    int id;
    missingId: {
      // viewGif is the only required child, so failing to find it is the only way to reach the
      // throw below.
      id = R.id.viewGif;
      GifView viewGif = ViewBindings.findChildViewById(rootView, id);
      if (viewGif == null) {
        break missingId;
      }

      return new FrameHiobotWaitingBinding((HioBotWaitingFrame) rootView, layoutWaiting, viewGif);
    }
    // Reached only when viewGif is missing. The message gives viewGif's fully qualified resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
