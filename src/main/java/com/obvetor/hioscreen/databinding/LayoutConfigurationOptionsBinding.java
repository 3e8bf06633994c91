/*
 * Binds the layout_configuration_options layout: a LinearLayout root holding two
 * ConfigurationOptions views of the same type, told apart only by their ids. inflate builds the
 * tree, and bind resolves both ids. The holder is then built with the root passed twice, once as
 * rootView and once as the field root.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.controls.options.ConfigurationOptions;
import com.obvetor.hioscreen.R;

public final class LayoutConfigurationOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConfigurationOptions configurationOptions;

  /**
   * This view has the same type as configurationOptions. The two differ only by the id bind found
   * each under, so swapping the ids in the layout swaps which field gets which view.
   */
  @NonNull
  public final ConfigurationOptions pointsOptions;

  @NonNull
  public final LinearLayout root;

  private LayoutConfigurationOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ConfigurationOptions configurationOptions,
      @NonNull ConfigurationOptions pointsOptions, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.configurationOptions = configurationOptions;
    this.pointsOptions = pointsOptions;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfigurationOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfigurationOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_configuration_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfigurationOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.configurationOptions;
      ConfigurationOptions configurationOptions = ViewBindings.findChildViewById(rootView, id);
      if (configurationOptions == null) {
        break missingId;
      }

      id = R.id.pointsOptions;
      ConfigurationOptions pointsOptions = ViewBindings.findChildViewById(rootView, id);
      if (pointsOptions == null) {
        break missingId;
      }

      // findChildViewById skips the view it is given, so the root is taken by cast. Only after
      // both lookups succeed does a wrong root type throw ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      return new LayoutConfigurationOptionsBinding((LinearLayout) rootView, configurationOptions,
          pointsOptions, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
