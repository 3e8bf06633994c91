/*
 * Binds the frame_receptionist_loading layout, a HioBotReceptionistLoadingFrame root containing a
 * GifView under the ID viewGif. The inflate overloads create the tree and call bind. bind casts
 * the root first, then looks up the GifView. If the GifView is absent, bind throws with its
 * resource name.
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
import com.obvetor.hiobot.frames.HioBotReceptionistLoadingFrame;
import com.obvetor.hioscreen.R;

public final class FrameReceptionistLoadingBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistLoadingFrame rootView;

  /**
   * Same object as the private root. It is filled by the cast in bind, not by a child lookup.
   */
  @NonNull
  public final HioBotReceptionistLoadingFrame layoutWaiting;

  @NonNull
  public final GifView viewGif;

  private FrameReceptionistLoadingBinding(@NonNull HioBotReceptionistLoadingFrame rootView,
      @NonNull HioBotReceptionistLoadingFrame layoutWaiting, @NonNull GifView viewGif) {
    this.rootView = rootView;
    this.layoutWaiting = layoutWaiting;
    this.viewGif = viewGif;
  }

  @Override
  @NonNull
  public HioBotReceptionistLoadingFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so the inflater returns the root. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.frame_receptionist_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong class raises ClassCastException
      // even when viewGif is also missing.
      HioBotReceptionistLoadingFrame layoutWaiting = (HioBotReceptionistLoadingFrame) rootView;

      id = R.id.viewGif;
      GifView viewGif = ViewBindings.findChildViewById(rootView, id);
      if (viewGif == null) {
        break missingId;
      }

      return new FrameReceptionistLoadingBinding((HioBotReceptionistLoadingFrame) rootView,
          layoutWaiting, viewGif);
    }
    // Reached only through the break, with id still R.id.viewGif, which is the single lookup this
    // layout needs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
