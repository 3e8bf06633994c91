/*
 * Binds the layout resource layout_input_wifipassword, which has a RelativeLayout root, cancel and
 * confirm buttons, a Material TextInputEditText, a title TextView and a Material TextInputLayout.
 * The inflate overloads build the view tree and delegate to bind. bind looks up each of the five
 * children by id and returns a binding only when all five are found. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvetor.hioscreen.R;

public final class LayoutInputWifipasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * A Material text field, so its value comes from getText() on a TextInputEditText.
   */
  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Despite its name, this field holds a TextInputLayout, not a TextView, so only TextInputLayout
   * methods apply to it.
   */
  @NonNull
  public final TextInputLayout tvDialogTitle1;

  private LayoutInputWifipasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull TextInputEditText etPassword,
      @NonNull TextView tvDialogTitle, @NonNull TextInputLayout tvDialogTitle1) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etPassword = etPassword;
    this.tvDialogTitle = tvDialogTitle;
    this.tvDialogTitle1 = tvDialogTitle1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputWifipasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller decides where getRoot() is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputWifipasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Does not attach here, so the root view is what gets bound. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_input_wifipassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputWifipasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn_cancel, btn_confirm, et_password, tv_dialog_title, tv_dialog_title1. id is
    // updated before each one, so a break leaves it naming the first missing view.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title1;
      // The lookup returns the view cast to the variable's type, so a view with this id that is
      // not a TextInputLayout would fail with ClassCastException here rather than being reported
      // as missing.
      TextInputLayout tvDialogTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle1 == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new LayoutInputWifipasswordBinding((RelativeLayout) rootView, btnCancel, btnConfirm,
          etPassword, tvDialogTitle, tvDialogTitle1);
    }
    // Reached only after a break. It turns id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
