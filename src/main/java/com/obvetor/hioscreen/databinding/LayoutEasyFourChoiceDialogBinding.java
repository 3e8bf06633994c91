/*
 * Holds typed references to the views of the layout resource layout_easy_four_choice_dialog: a
 * RelativeLayout root, four buttons, a content LinearLayout and two text views. Either inflate
 * overload creates the view tree and hands it to bind. bind can also be called directly on a view
 * inflated from this layout. bind looks up each required child by id in a fixed order and either
 * returns a complete binding or throws on the first view it cannot find.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class LayoutEasyFourChoiceDialogBinding implements ViewBinding {
  /**
   * Layout root, exposed through getRoot with its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnFour;

  @NonNull
  public final Button btnOne;

  @NonNull
  public final Button btnThree;

  @NonNull
  public final Button btnTwo;

  @NonNull
  public final LinearLayout flDialogContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * The parameters follow the alphabetical order of the ids (four, one, three, two), not numeric
   * order, so arguments passed by position must match that order.
   */
  private LayoutEasyFourChoiceDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnFour, @NonNull Button btnOne, @NonNull Button btnThree,
      @NonNull Button btnTwo, @NonNull LinearLayout flDialogContent, @NonNull TextView tvContent,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnFour = btnFour;
    this.btnOne = btnOne;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.flDialogContent = flDialogContent;
    this.tvContent = tvContent;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEasyFourChoiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must place getRoot() into a container or
    // dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEasyFourChoiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root itself is returned. Attaching happens below
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_easy_four_choice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEasyFourChoiceDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn_four, btn_one, btn_three, btn_two and then the remaining ids. If both
    // btn_one and btn_three are missing, id still holds btn_one at the break, so only btn_one is
    // named.
    missingId: {
      id = R.id.btn_four;
      Button btnFour = ViewBindings.findChildViewById(rootView, id);
      if (btnFour == null) {
        break missingId;
      }

      id = R.id.btn_one;
      Button btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btn_three;
      Button btnThree = ViewBindings.findChildViewById(rootView, id);
      if (btnThree == null) {
        break missingId;
      }

      id = R.id.btn_two;
      Button btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.fl_dialog_content;
      LinearLayout flDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (flDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutEasyFourChoiceDialogBinding((RelativeLayout) rootView, btnFour, btnOne,
          btnThree, btnTwo, flDialogContent, tvContent, tvDialogTitle);
    }
    // Reached only through a break. It converts the last id assigned into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
