/*
 * Gives typed access to the activity_hiobot_register layout, whose root holds a RegisterMenu, a
 * MessageBox and a RegisterFrame from the shared common packages. The inflate methods load the
 * layout and pass its root to bind. bind casts the root, looks up the three children in order, and
 * builds the binding only if all are found.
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

import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.start.RegisterFrame;
import com.obvetor.common.start.RegisterMenu;
import com.obvetor.hioscreen.R;

public final class ActivityHiobotRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layContainer;

  @NonNull
  public final RegisterMenu mainMenu;

  @NonNull
  public final MessageBox messageBox;

  @NonNull
  public final RegisterFrame registerFrame;

  private ActivityHiobotRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layContainer, @NonNull RegisterMenu mainMenu,
      @NonNull MessageBox messageBox, @NonNull RegisterFrame registerFrame) {
    this.rootView = rootView;
    this.layContainer = layContainer;
    this.mainMenu = mainMenu;
    this.messageBox = messageBox;
    this.registerFrame = registerFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHiobotRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHiobotRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root comes back. A parent, if given, supplies layout
    // params, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_hiobot_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHiobotRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root itself becomes layContainer. This cast runs first, so a root of another class
      // fails with ClassCastException before any lookup.
      RelativeLayout layContainer = (RelativeLayout) rootView;

      id = R.id.main_menu;
      RegisterMenu mainMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainMenu == null) {
        break missingId;
      }

      id = R.id.messageBox;
      MessageBox messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      id = R.id.register_frame;
      RegisterFrame registerFrame = ViewBindings.findChildViewById(rootView, id);
      if (registerFrame == null) {
        break missingId;
      }

      return new ActivityHiobotRegisterBinding((RelativeLayout) rootView, layContainer, mainMenu,
          messageBox, registerFrame);
    }
    // id holds the first missing view's id, so the message names that view's resource, for example
    // one ending in id/messageBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
