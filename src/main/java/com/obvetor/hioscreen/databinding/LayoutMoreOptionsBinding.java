/*
 * Binds the layout resource layout_more_options: a RelativeLayout root holding a LinearLayout
 * options list, a separator view and a TextView. Both inflate overloads end in bind. bind looks up
 * the three children by id, in the order optionsList, separator, tv_more_options, and fails on the
 * first one that is absent.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class LayoutMoreOptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Container for the option rows, typed LinearLayout, so children can be added to it at runtime.
   */
  @NonNull
  public final LinearLayout optionsList;

  /**
   * Typed as plain View, so only View methods such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvMoreOptions;

  private LayoutMoreOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout optionsList, @NonNull View separator, @NonNull TextView tvMoreOptions) {
    this.rootView = rootView;
    this.optionsList = optionsList;
    this.separator = separator;
    this.tvMoreOptions = tvMoreOptions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMoreOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMoreOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the root itself. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_more_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoreOptionsBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the id of the first missing view, so the message names exactly one
    // view even when several are absent.
    missingId: {
      id = R.id.optionsList;
      LinearLayout optionsList = ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_more_options;
      TextView tvMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreOptions == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new LayoutMoreOptionsBinding((RelativeLayout) rootView, optionsList, separator,
          tvMoreOptions);
    }
    // Uses the resource name of the missing id so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
