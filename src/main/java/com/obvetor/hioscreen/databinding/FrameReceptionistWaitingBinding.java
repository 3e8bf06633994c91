/*
 * Binds frame_receptionist_waiting, whose HioBotReceptionistWaitingFrame root holds an
 * ImageListLayout named flags, a HorizontalScrollView and two TextViews. The inflate overloads
 * build the tree and pass it to bind. bind searches for the four children by ID and casts the root
 * in between. It throws with the resource name of the first missing child. Once bound, the fields
 * hold direct references, so callers need no further lookups.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.controls.imageList.ImageListLayout;
import com.obvetor.hiobot.frames.HioBotReceptionistWaitingFrame;
import com.obvetor.hioscreen.R;

public final class FrameReceptionistWaitingBinding implements ViewBinding {
  @NonNull
  private final HioBotReceptionistWaitingFrame rootView;

  /**
   * Found by R.id.flags anywhere below the root, because the lookup descends into each child.
   */
  @NonNull
  public final ImageListLayout flags;

  /**
   * Same instance as rootView, taken from the cast in bind rather than a child search.
   */
  @NonNull
  public final HioBotReceptionistWaitingFrame layoutWaiting;

  @NonNull
  public final TextView pressToStart;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final TextView welcomeMessage;

  private FrameReceptionistWaitingBinding(@NonNull HioBotReceptionistWaitingFrame rootView,
      @NonNull ImageListLayout flags, @NonNull HioBotReceptionistWaitingFrame layoutWaiting,
      @NonNull TextView pressToStart, @NonNull HorizontalScrollView scrollView,
      @NonNull TextView welcomeMessage) {
    this.rootView = rootView;
    this.flags = flags;
    this.layoutWaiting = layoutWaiting;
    this.pressToStart = pressToStart;
    this.scrollView = scrollView;
    this.welcomeMessage = welcomeMessage;
  }

  @Override
  @NonNull
  public HioBotReceptionistWaitingFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameReceptionistWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for callers with no container: nothing is attached and no parent layout params
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameReceptionistWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching at this point makes the inflater return the root instead of parent, and that
    // root is what bind needs.
    View root = inflater.inflate(R.layout.frame_receptionist_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameReceptionistWaitingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block collects the lookups. Any null breaks to the throw below, so the
    // constructor runs only when all four succeed. For example, with flags and press_to_start
    // present but scrollView absent, id is R.id.scrollView at the break and welcome_message is
    // never searched.
    missingId: {
      id = R.id.flags;
      ImageListLayout flags = ViewBindings.findChildViewById(rootView, id);
      if (flags == null) {
        break missingId;
      }

      // The cast comes after flags is found. A root of the wrong class throws ClassCastException
      // here instead of producing a missing-ID error.
      HioBotReceptionistWaitingFrame layoutWaiting = (HioBotReceptionistWaitingFrame) rootView;

      id = R.id.press_to_start;
      TextView pressToStart = ViewBindings.findChildViewById(rootView, id);
      if (pressToStart == null) {
        break missingId;
      }

      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.welcome_message;
      TextView welcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeMessage == null) {
        break missingId;
      }

      return new FrameReceptionistWaitingBinding((HioBotReceptionistWaitingFrame) rootView, flags,
          layoutWaiting, pressToStart, scrollView, welcomeMessage);
    }
    // Converts the last ID tried into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
