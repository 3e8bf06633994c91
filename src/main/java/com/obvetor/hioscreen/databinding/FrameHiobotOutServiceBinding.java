/*
 * Binds the frame_hiobot_out_service layout, whose root is a HioBotOutServiceFrame, to typed
 * fields for its warning image, warning text and GifView. inflate creates the tree without
 * attaching it, attaches it only on request, and then delegates to bind. bind resolves all three
 * children or throws a NullPointerException naming the first one it could not find.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.frames.HioBotOutServiceFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotOutServiceBinding implements ViewBinding {
  @NonNull
  private final HioBotOutServiceFrame rootView;

  /**
   * LayoutOutService and rootView point to one view, the cast root, so getRoot() and this field
   * are interchangeable.
   */
  @NonNull
  public final HioBotOutServiceFrame LayoutOutService;

  @NonNull
  public final ImageView imgWarning;

  @NonNull
  public final TextView txtWarning;

  @NonNull
  public final GifView viewGif;

  private FrameHiobotOutServiceBinding(@NonNull HioBotOutServiceFrame rootView,
      @NonNull HioBotOutServiceFrame LayoutOutService, @NonNull ImageView imgWarning,
      @NonNull TextView txtWarning, @NonNull GifView viewGif) {
    this.rootView = rootView;
    this.LayoutOutService = LayoutOutService;
    this.imgWarning = imgWarning;
    this.txtWarning = txtWarning;
    this.viewGif = viewGif;
  }

  @Override
  @NonNull
  public HioBotOutServiceFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHiobotOutServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHiobotOutServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of inflate() and done by addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.frame_hiobot_out_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHiobotOutServiceBinding bind(@NonNull View rootView) {

    // The cast comes first, so a root of the wrong class fails here even if every child exists.
    HioBotOutServiceFrame LayoutOutService = (HioBotOutServiceFrame) rootView;

    int id;
    // The lookups run in the order imgWarning, txtWarning, viewGif. Since id is updated before
    // each search, after a break it holds the id that came back null.
    missingId: {
      id = R.id.imgWarning;
      ImageView imgWarning = ViewBindings.findChildViewById(rootView, id);
      if (imgWarning == null) {
        break missingId;
      }

      id = R.id.txtWarning;
      TextView txtWarning = ViewBindings.findChildViewById(rootView, id);
      if (txtWarning == null) {
        break missingId;
      }

      id = R.id.viewGif;
      GifView viewGif = ViewBindings.findChildViewById(rootView, id);
      if (viewGif == null) {
        break missingId;
      }

      return new FrameHiobotOutServiceBinding((HioBotOutServiceFrame) rootView, LayoutOutService,
          imgWarning, txtWarning, viewGif);
    }
    // Turns the failing numeric id back into its resource name for the message. If only viewGif
    // were missing, the name reported would be the viewGif entry's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
