/*
 * Binds the activity_miss_position layout, whose root is a LinearLayout rather than a
 * RelativeLayout, holding a Button and a TextView prompt. inflate passes the new root to bind,
 * which finds btn_relocate and then tv_miss_position_prompt. It throws on the first absent one and
 * only then builds the binding.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class ActivityMissPositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRelocate;

  @NonNull
  public final TextView tvMissPositionPrompt;

  private ActivityMissPositionBinding(@NonNull LinearLayout rootView, @NonNull Button btnRelocate,
      @NonNull TextView tvMissPositionPrompt) {
    this.rootView = rootView;
    this.btnRelocate = btnRelocate;
    this.tvMissPositionPrompt = tvMissPositionPrompt;
  }

  /**
   * Narrows the return type to LinearLayout, the root type this layout is bound with, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMissPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root itself; addView below then
    // attaches it when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_miss_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMissPositionBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btn_relocate;
      Button btnRelocate = ViewBindings.findChildViewById(rootView, id);
      if (btnRelocate == null) {
        break missingId;
      }

      id = R.id.tv_miss_position_prompt;
      TextView tvMissPositionPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvMissPositionPrompt == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if bind is handed a root of another
      // type, even when both children are found.
      return new ActivityMissPositionBinding((LinearLayout) rootView, btnRelocate,
          tvMissPositionPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
