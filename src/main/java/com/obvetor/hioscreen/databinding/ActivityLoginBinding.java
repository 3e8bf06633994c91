/*
 * Holds the views of the activity_login layout: the root RelativeLayout, also exposed as layLogin,
 * and a StartMenu child found by ID. Inflating hands the new root to bind, which must find
 * mainMenu before the private constructor runs; otherwise it throws with that ID's resource name.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.start.StartMenu;
import com.obvetor.hioscreen.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layLogin;

  @NonNull
  public final StartMenu mainMenu;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layLogin, @NonNull StartMenu mainMenu) {
    this.rootView = rootView;
    this.layLogin = layLogin;
    this.mainMenu = mainMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException before the mainMenu check is reached; layLogin and rootView end up as
      // the same object.
      RelativeLayout layLogin = (RelativeLayout) rootView;

      id = R.id.mainMenu;
      // Assigning to StartMenu casts the found view, so a view of another class under this ID
      // fails here rather than at the null check.
      StartMenu mainMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainMenu == null) {
        break missingId;
      }

      return new ActivityLoginBinding((RelativeLayout) rootView, layLogin, mainMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
