/*
 * Binds the layout_aux_screen layout. Under a RelativeLayout root sit three image views, a QR
 * container with a title and a message, a SurfaceView and a GifView. bind resolves eight children
 * by id, also exposes the root under the field root, and passes everything to the private
 * constructor. inflate only produces the tree and delegates to bind. All fields are final, so the
 * holder stays tied to the one tree it was built from.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.components.GifView;
import com.obvetor.hioscreen.R;

public final class LayoutAuxScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAuxScreen;

  @NonNull
  public final ImageView ivAuxScreenQr;

  @NonNull
  public final ImageView ivAuxScreenQrBackground;

  @NonNull
  public final RelativeLayout rlAuxScreenQr;

  /**
   * This is the same instance as rootView, reachable under this field name as well as through
   * getRoot().
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final SurfaceView svAuxSxcreen;

  @NonNull
  public final TextView txtQrMessage;

  @NonNull
  public final TextView txtQrTitle;

  @NonNull
  public final GifView viewGif;

  private LayoutAuxScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAuxScreen, @NonNull ImageView ivAuxScreenQr,
      @NonNull ImageView ivAuxScreenQrBackground, @NonNull RelativeLayout rlAuxScreenQr,
      @NonNull RelativeLayout root, @NonNull SurfaceView svAuxSxcreen,
      @NonNull TextView txtQrMessage, @NonNull TextView txtQrTitle, @NonNull GifView viewGif) {
    this.rootView = rootView;
    this.ivAuxScreen = ivAuxScreen;
    this.ivAuxScreenQr = ivAuxScreenQr;
    this.ivAuxScreenQrBackground = ivAuxScreenQrBackground;
    this.rlAuxScreenQr = rlAuxScreenQr;
    this.root = root;
    this.svAuxSxcreen = svAuxSxcreen;
    this.txtQrMessage = txtQrMessage;
    this.txtQrTitle = txtQrTitle;
    this.viewGif = viewGif;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAuxScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAuxScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater size the root from the parent's
    // layout parameters without adding it. The add happens on the next line only when requested,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_aux_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAuxScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and each writes id first, so a break leaves id holding the one
      // that failed. For example, a tree without iv_aux_screen_qr reports that name, and the
      // remaining six are never searched.
      id = R.id.iv_aux_screen;
      ImageView ivAuxScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivAuxScreen == null) {
        break missingId;
      }

      id = R.id.iv_aux_screen_qr;
      ImageView ivAuxScreenQr = ViewBindings.findChildViewById(rootView, id);
      if (ivAuxScreenQr == null) {
        break missingId;
      }

      id = R.id.iv_aux_screen_qr_background;
      ImageView ivAuxScreenQrBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivAuxScreenQrBackground == null) {
        break missingId;
      }

      id = R.id.rl_aux_screen_qr;
      RelativeLayout rlAuxScreenQr = ViewBindings.findChildViewById(rootView, id);
      if (rlAuxScreenQr == null) {
        break missingId;
      }

      // The cast comes after four successful lookups, so a root that is not a RelativeLayout
      // throws ClassCastException only once those four views exist. findChildViewById could never
      // return the root itself.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.sv_aux_sxcreen;
      SurfaceView svAuxSxcreen = ViewBindings.findChildViewById(rootView, id);
      if (svAuxSxcreen == null) {
        break missingId;
      }

      id = R.id.txt_qr_message;
      TextView txtQrMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtQrMessage == null) {
        break missingId;
      }

      id = R.id.txt_qr_title;
      TextView txtQrTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtQrTitle == null) {
        break missingId;
      }

      id = R.id.viewGif;
      GifView viewGif = ViewBindings.findChildViewById(rootView, id);
      if (viewGif == null) {
        break missingId;
      }

      return new LayoutAuxScreenBinding((RelativeLayout) rootView, ivAuxScreen, ivAuxScreenQr,
          ivAuxScreenQrBackground, rlAuxScreenQr, root, svAuxSxcreen, txtQrMessage, txtQrTitle,
          viewGif);
    }
    // This is reached only through a break; the successful path returns inside the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
