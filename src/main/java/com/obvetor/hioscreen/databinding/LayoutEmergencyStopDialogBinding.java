/*
 * Binds the layout resource layout_emergency_stop_dialog, whose LinearLayout root holds one
 * required button, btnISee. The inflate overloads create the view tree and pass it to bind, which
 * looks up the button by id or throws if it is absent.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class LayoutEmergencyStopDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnISee;

  private LayoutEmergencyStopDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnISee) {
    this.rootView = rootView;
    this.btnISee = btnISee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmergencyStopDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmergencyStopDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the root. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.layout_emergency_stop_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmergencyStopDialogBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break always points id at btn_i_see.
    missingId: {
      id = R.id.btn_i_see;
      Button btnISee = ViewBindings.findChildViewById(rootView, id);
      if (btnISee == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutEmergencyStopDialogBinding((LinearLayout) rootView, btnISee);
    }
    // The resource name replaces the raw id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
