/*
 * Binds the layout resource layout_point_name_input_dialog: a RelativeLayout root with an
 * EditText, an android.widget.GridLayout, an input LinearLayout and an ImageButton stored as
 * tvBack. The inflate overloads create the views and delegate to bind. bind checks that all four
 * children exist by id and returns them as typed final fields. The first absent child ends the
 * lookup with a NullPointerException that names it.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class LayoutPointNameInputDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etPointName;

  /**
   * This is the platform android.widget.GridLayout, so it exposes that class's API, not the
   * androidx one.
   */
  @NonNull
  public final GridLayout glNumber;

  @NonNull
  public final LinearLayout llInput;

  /**
   * Holds an ImageButton despite its tv prefix, so TextView methods are not available on it.
   */
  @NonNull
  public final ImageButton tvBack;

  private LayoutPointNameInputDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etPointName, @NonNull GridLayout glNumber, @NonNull LinearLayout llInput,
      @NonNull ImageButton tvBack) {
    this.rootView = rootView;
    this.etPointName = etPointName;
    this.glNumber = glNumber;
    this.llInput = llInput;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPointNameInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPointNameInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the root view comes back for bind. Attaching then goes
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_point_name_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPointNameInputDialogBinding bind(@NonNull View rootView) {
    int id;
    // Order is et_point_name, gl_number, ll_input, tv_back. id is set before each search, so it
    // names the first missing one when the block is left early.
    missingId: {
      id = R.id.et_point_name;
      EditText etPointName = ViewBindings.findChildViewById(rootView, id);
      if (etPointName == null) {
        break missingId;
      }

      id = R.id.gl_number;
      GridLayout glNumber = ViewBindings.findChildViewById(rootView, id);
      if (glNumber == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.tv_back;
      ImageButton tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new LayoutPointNameInputDialogBinding((RelativeLayout) rootView, etPointName, glNumber,
          llInput, tvBack);
    }
    // Converts id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
