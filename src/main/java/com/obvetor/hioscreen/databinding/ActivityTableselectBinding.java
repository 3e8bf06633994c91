/*
 * Binds the activity_tableselect layout: a LinearLayout menu and a FrameLayout container under a
 * RelativeLayout root. Either inflate overload ends in bind, which finds layoutMenu, then
 * web_layout_table, and builds the binding only when both exist.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class ActivityTableselectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutMenu;

  /**
   * A FrameLayout container; the binding only holds it and adds no children to it.
   */
  @NonNull
  public final FrameLayout webLayoutTable;

  private ActivityTableselectBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutMenu, @NonNull FrameLayout webLayoutTable) {
    this.rootView = rootView;
    this.layoutMenu = layoutMenu;
    this.webLayoutTable = webLayoutTable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTableselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTableselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attachToParent true with a null parent fails at
    // the addView below.
    View root = inflater.inflate(R.layout.activity_tableselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTableselectBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      // id is updated before each search so the error below names whichever lookup broke out
      // first.
      id = R.id.layoutMenu;
      LinearLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.web_layout_table;
      FrameLayout webLayoutTable = ViewBindings.findChildViewById(rootView, id);
      if (webLayoutTable == null) {
        break missingId;
      }

      return new ActivityTableselectBinding((RelativeLayout) rootView, layoutMenu, webLayoutTable);
    }
    // The message carries the resource name from getResourceName, and the binding is never
    // returned with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
