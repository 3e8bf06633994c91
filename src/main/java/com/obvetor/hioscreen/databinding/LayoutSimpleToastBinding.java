/*
 * Binds the layout resource layout_simple_toast, whose FrameLayout root holds one required
 * TextView, tvToastContent. The inflate overloads build the view tree and pass it to bind, which
 * finds the text view by id or throws.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class LayoutSimpleToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The toast's text view, set by the caller through setText.
   */
  @NonNull
  public final TextView tvToastContent;

  private LayoutSimpleToastBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvToastContent) {
    this.rootView = rootView;
    this.tvToastContent = tvToastContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSimpleToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSimpleToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached for bind. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.layout_simple_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSimpleToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_toast_content;
      TextView tvToastContent = ViewBindings.findChildViewById(rootView, id);
      if (tvToastContent == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new LayoutSimpleToastBinding((FrameLayout) rootView, tvToastContent);
    }
    // With one lookup, this always reports tv_toast_content by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
