/*
 * Gives typed access to the views of the error-navigation layout, so callers do not have to look
 * each one up by ID. Either inflate builds the tree from the layout resource and passes it to
 * bind, or a caller hands an already inflated tree straight to bind. bind finds each required
 * child, stops with an exception at the first one that is absent, and stores the results in final
 * fields through the private constructor. The root must be a HioBotErrorNavegationFrame, and that
 * same object backs both getRoot and LayoutKitchen.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.frames.HioBotErrorNavegationFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotErrornavegationBinding implements ViewBinding {
  @NonNull
  private final HioBotErrorNavegationFrame rootView;

  /**
   * Holds the same object as rootView, because bind passes the cast root as both constructor
   * arguments.
   */
  @NonNull
  public final HioBotErrorNavegationFrame LayoutKitchen;

  /**
   * Mensaje de navegación
   */
  @NonNull
  public final TextView txtErrorNavegation;

  /**
   * GIF animado de error
   */
  @NonNull
  public final GifView viewGifError;

  private FrameHiobotErrornavegationBinding(
      @NonNull HioBotErrorNavegationFrame rootView,
      @NonNull HioBotErrorNavegationFrame LayoutKitchen, @NonNull TextView txtErrorNavegation,
      @NonNull GifView viewGifError) {
    this.rootView = rootView;
    this.LayoutKitchen = LayoutKitchen;
    this.txtErrorNavegation = txtErrorNavegation;
    this.viewGifError = viewGifError;
  }

  /**
   * Returns the root as its concrete frame type rather than a plain View, so callers can use the
   * frame's own methods without a cast.
   */
  @Override
  @NonNull
  public HioBotErrorNavegationFrame getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a parent and is left
   * detached.
   */
  @NonNull
  public static FrameHiobotErrornavegationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHiobotErrornavegationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout parameters from it without
    // attaching the view; the add happens next, and only when asked. If attachToParent is true,
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.frame_hiobot_errornavegation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHiobotErrornavegationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break leaves id holding the first required view
    // that was not found, and the message below names it.
    missingId: {
      // A root of any other type throws ClassCastException here, before any child lookup.
      HioBotErrorNavegationFrame _rootView = (HioBotErrorNavegationFrame) rootView;

      id = R.id.txtErrorNavegation;
      TextView txtErrorNavegation = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorNavegation == null) {
        break missingId;
      }

      id = R.id.viewGifError;
      GifView viewGifError = ViewBindings.findChildViewById(rootView, id);
      if (viewGifError == null) {
        break missingId;
      }

      return new FrameHiobotErrornavegationBinding((HioBotErrorNavegationFrame) rootView, _rootView,
          txtErrorNavegation, viewGifError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
