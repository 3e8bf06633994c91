/*
 * Binds the keyboardinput layout, whose RelativeLayout root holds a keyboard input frame, its main
 * menu and a message box. inflate builds the tree and hands it to bind. bind checks that frame,
 * mainMenu and messageBox exist, in that order, and only then calls the private constructor. A
 * returned binding therefore never has a null field; a failed lookup ends in an exception instead.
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

import com.obvetor.common.activity.keyboardInput.KeyboardInputFrame;
import com.obvetor.common.activity.keyboardInput.MainMenuKeyboardInput;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.hioscreen.R;

public final class KeyboardinputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final KeyboardInputFrame frame;

  /**
   * This is the root view itself, identical to getRoot(); bind never searches for it.
   */
  @NonNull
  public final RelativeLayout keyboardLayout;

  @NonNull
  public final MainMenuKeyboardInput mainMenu;

  @NonNull
  public final MessageBox messageBox;

  private KeyboardinputBinding(@NonNull RelativeLayout rootView, @NonNull KeyboardInputFrame frame,
      @NonNull RelativeLayout keyboardLayout, @NonNull MainMenuKeyboardInput mainMenu,
      @NonNull MessageBox messageBox) {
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
  public static KeyboardinputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardinputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyboardinput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardinputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame;
      KeyboardInputFrame frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // findChildViewById searches only descendants, never the view it is given, so the root has
      // to be taken by cast. A root of any other type throws ClassCastException here, after frame
      // was already found.
      RelativeLayout keyboardLayout = (RelativeLayout) rootView;

      id = R.id.mainMenu;
      MainMenuKeyboardInput mainMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainMenu == null) {
        break missingId;
      }

      id = R.id.messageBox;
      MessageBox messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      return new KeyboardinputBinding((RelativeLayout) rootView, frame, keyboardLayout, mainMenu,
          messageBox);
    }
    // getResourceName turns the stored integer id into its full package:type/entry name. For
    // example, if the mainMenu lookup broke out, the message names mainMenu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
