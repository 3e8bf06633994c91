/*
 * Binds the layout_aux_screenmap layout, a RelativeLayout root with one FrameLayout child,
 * web_layoutaux; inflate creates the tree, and bind checks that the child is there before wrapping
 * both.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class LayoutAuxScreenmapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout webLayoutaux;

  private LayoutAuxScreenmapBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout webLayoutaux) {
    this.rootView = rootView;
    this.webLayoutaux = webLayoutaux;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAuxScreenmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAuxScreenmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as from the one-argument overload, no layout parameters come from a
    // parent and nothing is attached.
    View root = inflater.inflate(R.layout.layout_aux_screenmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAuxScreenmapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child. If it is missing, the labeled block is left and the
      // exception below names web_layoutaux. The root cast comes after, so a root that is not a
      // RelativeLayout fails only once the child is found.
      id = R.id.web_layoutaux;
      FrameLayout webLayoutaux = ViewBindings.findChildViewById(rootView, id);
      if (webLayoutaux == null) {
        break missingId;
      }

      return new LayoutAuxScreenmapBinding((RelativeLayout) rootView, webLayoutaux);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
