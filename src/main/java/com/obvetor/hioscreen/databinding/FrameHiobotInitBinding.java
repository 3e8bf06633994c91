/*
 * Gives typed access to the views of the Hio Bot init layout: a HioBotInitFrame root, a message
 * TextView and an animated GifView. inflate builds the tree and always ends in bind, which finds
 * both children by ID and fails on the first one absent. The LayoutInit field points at the root
 * itself, so callers reach the same frame through either LayoutInit or getRoot.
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
import com.obvetor.hiobot.frames.HioBotInitFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotInitBinding implements ViewBinding {
  @NonNull
  private final HioBotInitFrame rootView;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final HioBotInitFrame LayoutInit;

  /**
   * Mensaje de "inicializando" Hio Bot
   */
  @NonNull
  public final TextView txtInit;

  /**
   * GIF animado de "inicializando" Hio Bot
   */
  @NonNull
  public final GifView viewGifInit;

  private FrameHiobotInitBinding(@NonNull HioBotInitFrame rootView,
      @NonNull HioBotInitFrame LayoutInit, @NonNull TextView txtInit,
      @NonNull GifView viewGifInit) {
    this.rootView = rootView;
    this.LayoutInit = LayoutInit;
    this.txtInit = txtInit;
    this.viewGifInit = viewGifInit;
  }

  @Override
  @NonNull
  public HioBotInitFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHiobotInitBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHiobotInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added to it in the next step,
    // and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.frame_hiobot_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHiobotInitBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the shared error path, with id still set to
    // the view that was missing.
    missingId: {
      // Casting first means a root of the wrong type fails with ClassCastException before any
      // child is searched.
      HioBotInitFrame _rootView = (HioBotInitFrame) rootView;

      id = R.id.txtInit;
      TextView txtInit = ViewBindings.findChildViewById(rootView, id);
      if (txtInit == null) {
        break missingId;
      }

      id = R.id.viewGifInit;
      GifView viewGifInit = ViewBindings.findChildViewById(rootView, id);
      if (viewGifInit == null) {
        break missingId;
      }

      // Reached only once both children were found, so every field in the binding is non-null.
      return new FrameHiobotInitBinding((HioBotInitFrame) rootView, _rootView, txtInit,
          viewGifInit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
