/*
 * Binds the layout resource layout_wifi_auth: a RelativeLayout root with cancel and login buttons,
 * two Material TextInputEditText fields, the two TextInputLayout wrappers around them and a title
 * TextView. Either inflate overload builds the view tree and hands it to bind, which looks up all
 * seven children by id and stores them in final fields. If any child is missing, no binding is
 * returned. Instead a NullPointerException names the first absent id in lookup order.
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

public final class LayoutWifiAuthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnLogin;

  /**
   * Text entry views are reached through getText(). Their TextInputLayout wrappers, tilWifiName
   * and tilWifiPassword, are separate fields for layout-level features such as error text.
   */
  @NonNull
  public final TextInputEditText etWifiName;

  @NonNull
  public final TextInputEditText etWifiPassword;

  @NonNull
  public final TextInputLayout tilWifiName;

  @NonNull
  public final TextInputLayout tilWifiPassword;

  @NonNull
  public final TextView tvWifiTitle;

  /**
   * The parameter order must match the positional arguments passed from bind: buttons, then edit
   * texts, then layouts, then title.
   */
  private LayoutWifiAuthBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnLogin, @NonNull TextInputEditText etWifiName,
      @NonNull TextInputEditText etWifiPassword, @NonNull TextInputLayout tilWifiName,
      @NonNull TextInputLayout tilWifiPassword, @NonNull TextView tvWifiTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
    this.etWifiName = etWifiName;
    this.etWifiPassword = etWifiPassword;
    this.tilWifiName = tilWifiName;
    this.tilWifiPassword = tilWifiPassword;
    this.tvWifiTitle = tvWifiTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWifiAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and does not attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWifiAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_wifi_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWifiAuthBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn_cancel, btn_login, et_wifi_name, et_wifi_password, til_wifi_name,
    // til_wifi_password, tv_wifi_title. For example, if both et_wifi_password and til_wifi_name
    // are missing, the break happens at et_wifi_password, so only that id is reported.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_wifi_name;
      TextInputEditText etWifiName = ViewBindings.findChildViewById(rootView, id);
      if (etWifiName == null) {
        break missingId;
      }

      id = R.id.et_wifi_password;
      TextInputEditText etWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPassword == null) {
        break missingId;
      }

      id = R.id.til_wifi_name;
      TextInputLayout tilWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tilWifiName == null) {
        break missingId;
      }

      id = R.id.til_wifi_password;
      TextInputLayout tilWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilWifiPassword == null) {
        break missingId;
      }

      id = R.id.tv_wifi_title;
      TextView tvWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new LayoutWifiAuthBinding((RelativeLayout) rootView, btnCancel, btnLogin, etWifiName,
          etWifiPassword, tilWifiName, tilWifiPassword, tvWifiTitle);
    }
    // Reached only after a break. It turns the stored id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
