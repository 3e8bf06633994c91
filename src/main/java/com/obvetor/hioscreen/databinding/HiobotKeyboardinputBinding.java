/*
 * Binds hiobot_keyboardinput, whose RelativeLayout root contains a HioBotKeyboardInputFrame, a
 * HioBotKeyboardInputMainMenu and a MessageBox. The inflate overloads inflate the layout and pass
 * the root to bind. bind finds the three children by ID, casting the root to RelativeLayout
 * between the first and second lookup. It throws with the resource name of the first child that is
 * missing.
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
import com.obvetor.hiobot.keyboardInput.HioBotKeyboardInputFrame;
import com.obvetor.hiobot.keyboardInput.HioBotKeyboardInputMainMenu;
import com.obvetor.hioscreen.R;

public final class HiobotKeyboardinputBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot hands callers that type without them needing a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HioBotKeyboardInputFrame frame;

  /**
   * Alias of the root: bind assigns the cast root here instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout keyboardLayout;

  @NonNull
  public final HioBotKeyboardInputMainMenu mainMenu;

  @NonNull
  public final MessageBox messageBox;

  private HiobotKeyboardinputBinding(@NonNull RelativeLayout rootView,
      @NonNull HioBotKeyboardInputFrame frame, @NonNull RelativeLayout keyboardLayout,
      @NonNull HioBotKeyboardInputMainMenu mainMenu, @NonNull MessageBox messageBox) {
    this.rootView = rootView;
    this.frame = frame;
    this.keyboardLayout = keyboardLayout;
    this.mainMenu = mainMenu;
    this.messageBox = messageBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HiobotKeyboardinputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HiobotKeyboardinputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the root because attachToParent is false here. The parent, if any, only
    // shapes the layout params until addView runs.
    View root = inflater.inflate(R.layout.hiobot_keyboardinput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HiobotKeyboardinputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each search so the throw after the block reports the view that
      // failed. For example, with frame present and mainMenu missing, the message names mainMenu
      // and messageBox is never searched.
      id = R.id.frame;
      HioBotKeyboardInputFrame frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after frame has
      // already been found.
      RelativeLayout keyboardLayout = (RelativeLayout) rootView;

      id = R.id.mainMenu;
      HioBotKeyboardInputMainMenu mainMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainMenu == null) {
        break missingId;
      }

      id = R.id.messageBox;
      MessageBox messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      return new HiobotKeyboardinputBinding((RelativeLayout) rootView, frame, keyboardLayout,
          mainMenu, messageBox);
    }
    // Maps the failing ID to its full resource name so the exception message identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
