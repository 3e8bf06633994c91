/*
 * Binds the activity_syncronitzation layout: the root RelativeLayout, exposed both through
 * getRoot() and as laySyncronitzation, plus one ImageView child. bind casts the root first, then
 * searches for sideImage and throws with its resource name if it is absent; inflation always ends
 * in that call.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class ActivitySyncronitzationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; it is not found by a lookup.
   */
  @NonNull
  public final RelativeLayout laySyncronitzation;

  @NonNull
  public final ImageView sideImage;

  private ActivitySyncronitzationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout laySyncronitzation, @NonNull ImageView sideImage) {
    this.rootView = rootView;
    this.laySyncronitzation = laySyncronitzation;
    this.sideImage = sideImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncronitzationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncronitzationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the optional addView below keeps the returned root the layout's
    // own root instead of the parent.
    View root = inflater.inflate(R.layout.activity_syncronitzation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncronitzationBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      // A root that is not a RelativeLayout fails at this cast with ClassCastException before
      // sideImage is looked up.
      RelativeLayout laySyncronitzation = (RelativeLayout) rootView;

      id = R.id.sideImage;
      ImageView sideImage = ViewBindings.findChildViewById(rootView, id);
      if (sideImage == null) {
        break missingId;
      }

      return new ActivitySyncronitzationBinding((RelativeLayout) rootView, laySyncronitzation,
          sideImage);
    }
    // id can only be R.id.sideImage here, the single lookup that can break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
