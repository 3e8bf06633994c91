/*
 * Gives typed access to the Hio Bot menu layout: three included menu items, each wrapped in its
 * own MenuListItemImageBinding, and two LinearLayouts, under a HioBotMenuFrame root. inflate
 * builds the tree and delegates to bind. bind finds each included item and binds it at once, then
 * casts the root, then finds the two layouts, and throws on the first required view that is
 * missing. layoutMenu and getRoot return the same frame.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.frames.HioBotMenuFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotMenuBinding implements ViewBinding {
  /**
   * Nested binding for the included item with the ID btn_exit, so its inner views can be reached
   * through this field.
   */
  @NonNull
  public final MenuListItemImageBinding btnExit;

  @NonNull
  public final MenuListItemImageBinding btnFinished;

  @NonNull
  public final MenuListItemImageBinding btnReturn;

  /**
   * The root is declared among the button fields, but it is still set and returned like the other
   * bindings.
   */
  @NonNull
  private final HioBotMenuFrame rootView;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final HioBotMenuFrame layoutMenu;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  private FrameHiobotMenuBinding(@NonNull HioBotMenuFrame rootView,
      @NonNull MenuListItemImageBinding btnExit, @NonNull MenuListItemImageBinding btnFinished,
      @NonNull MenuListItemImageBinding btnReturn, @NonNull HioBotMenuFrame layoutMenu,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnFinished = btnFinished;
    this.btnReturn = btnReturn;
    this.layoutMenu = layoutMenu;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
  }

  @Override
  @NonNull
  public HioBotMenuFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHiobotMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate; no parent supplies layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHiobotMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step and happens only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.frame_hiobot_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHiobotMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_exit;
      // The lookup is typed as a plain View because the included item is handed to the nested
      // binding rather than stored directly.
      View btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }
      // The nested bind runs right after its own lookup, so any exception it throws comes out of
      // this method before the next item is checked.
      MenuListItemImageBinding binding_btnExit = MenuListItemImageBinding.bind(btnExit);

      id = R.id.btn_finished;
      View btnFinished = ViewBindings.findChildViewById(rootView, id);
      if (btnFinished == null) {
        break missingId;
      }
      MenuListItemImageBinding binding_btnFinished = MenuListItemImageBinding.bind(btnFinished);

      id = R.id.btn_return;
      View btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }
      MenuListItemImageBinding binding_btnReturn = MenuListItemImageBinding.bind(btnReturn);

      // The cast comes after the three nested bindings, so a missing menu item is reported before
      // a root of the wrong type would raise ClassCastException.
      HioBotMenuFrame _rootView = (HioBotMenuFrame) rootView;

      // The plain layouts are checked after every menu item, so a missing linearLayout is reported
      // only if all three items were found.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // Reached only once every lookup and nested bind has succeeded, so no field is null.
      return new FrameHiobotMenuBinding((HioBotMenuFrame) rootView, binding_btnExit,
          binding_btnFinished, binding_btnReturn, _rootView, linearLayout, linearLayout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
