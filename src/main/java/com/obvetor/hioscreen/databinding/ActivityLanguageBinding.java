/*
 * Holds the views of the activity_language layout: an image looked up by ID, and the root
 * RelativeLayout, which is exposed both as layLanguage and through getRoot(). The inflate
 * overloads create the tree and pass its root to bind, which checks the single lookup before
 * calling the private constructor.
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

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView introImage;

  /**
   * Refers to the same object as rootView, not to a separate child view.
   */
  @NonNull
  public final RelativeLayout layLanguage;

  private ActivityLanguageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView introImage,
      @NonNull RelativeLayout layLanguage) {
    this.rootView = rootView;
    this.introImage = introImage;
    this.layLanguage = layLanguage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attachToParent is honored by the explicit addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.introImage;
      ImageView introImage = ViewBindings.findChildViewById(rootView, id);
      if (introImage == null) {
        break missingId;
      }

      // No search or null check: the root itself is this view, so only the cast can fail, with
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout layLanguage = (RelativeLayout) rootView;

      return new ActivityLanguageBinding((RelativeLayout) rootView, introImage, layLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
