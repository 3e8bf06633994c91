/*
 * Holds typed references to the views of the hiobot_sound layout: a sound configuration frame, its
 * main menu and a message box under a RelativeLayout root. Either inflate overload creates the
 * view tree and hands it to bind. bind can also be called directly on a tree inflated elsewhere.
 * It looks up each required child by id and builds the holder only when all of them are found.
 * Every field is final and set once, so a binding belongs to the one tree it was built from.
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
import com.obvetor.hiobot.sound.HioBotSoundConfigurationFrame;
import com.obvetor.hiobot.sound.HioBotSoundConfigurationMainMenu;
import com.obvetor.hioscreen.R;

public final class HiobotSoundBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HioBotSoundConfigurationFrame editorFrame;

  /**
   * This is the root view itself, the same object getRoot() returns, not a child found by search.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final HioBotSoundConfigurationMainMenu menuLayout;

  @NonNull
  public final MessageBox messageBox;

  private HiobotSoundBinding(@NonNull RelativeLayout rootView,
      @NonNull HioBotSoundConfigurationFrame editorFrame, @NonNull RelativeLayout layout,
      @NonNull HioBotSoundConfigurationMainMenu menuLayout, @NonNull MessageBox messageBox) {
    this.rootView = rootView;
    this.editorFrame = editorFrame;
    this.layout = layout;
    this.menuLayout = menuLayout;
    this.messageBox = messageBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HiobotSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HiobotSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout parameters, but the inflater attaches nothing;
    // the next lines attach explicitly, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.hiobot_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HiobotSoundBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so on a break the message below names exactly
    // the first absent view. Lookups after it are never tried.
    missingId: {
      id = R.id.editorFrame;
      HioBotSoundConfigurationFrame editorFrame = ViewBindings.findChildViewById(rootView, id);
      if (editorFrame == null) {
        break missingId;
      }

      // findChildViewById skips the view it is given, so the root is taken by cast. A root of
      // another type throws ClassCastException here, after editorFrame was already found.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.menuLayout;
      HioBotSoundConfigurationMainMenu menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.messageBox;
      MessageBox messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      return new HiobotSoundBinding((RelativeLayout) rootView, editorFrame, layout, menuLayout,
          messageBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
