/*
 * Binds the layout_aux_screen_trays layout. Its RelativeLayout root holds four GifView indicators,
 * four TextViews named one to four, a layer_list container and a pick-up text view. bind checks
 * the ten child ids one after another and builds the holder only when all of them are present. The
 * inflate overloads are thin wrappers that produce the tree first. Unlike several sibling
 * bindings, no field points at the root itself; the root is reachable only through getRoot().
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.components.GifView;
import com.obvetor.hioscreen.R;

public final class LayoutAuxScreenTraysBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields follow alphabetical order of the ids (four, one, three, two), not numeric order, and
   * bind searches them in that same order.
   */
  @NonNull
  public final GifView indicatorFour;

  @NonNull
  public final GifView indicatorOne;

  @NonNull
  public final GifView indicatorThree;

  @NonNull
  public final GifView indicatorTwo;

  /**
   * This is a container found among the root's descendants, not the root, even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout layerList;

  @NonNull
  public final TextView tvLayerFour;

  @NonNull
  public final TextView tvLayerOne;

  @NonNull
  public final TextView tvLayerThree;

  @NonNull
  public final TextView tvLayerTwo;

  @NonNull
  public final TextView tvPickUp;

  private LayoutAuxScreenTraysBinding(@NonNull RelativeLayout rootView,
      @NonNull GifView indicatorFour, @NonNull GifView indicatorOne,
      @NonNull GifView indicatorThree, @NonNull GifView indicatorTwo,
      @NonNull RelativeLayout layerList, @NonNull TextView tvLayerFour,
      @NonNull TextView tvLayerOne, @NonNull TextView tvLayerThree, @NonNull TextView tvLayerTwo,
      @NonNull TextView tvPickUp) {
    this.rootView = rootView;
    this.indicatorFour = indicatorFour;
    this.indicatorOne = indicatorOne;
    this.indicatorThree = indicatorThree;
    this.indicatorTwo = indicatorTwo;
    this.layerList = layerList;
    this.tvLayerFour = tvLayerFour;
    this.tvLayerOne = tvLayerOne;
    this.tvLayerThree = tvLayerThree;
    this.tvLayerTwo = tvLayerTwo;
    this.tvPickUp = tvPickUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAuxScreenTraysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAuxScreenTraysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachToParent decides on the next line whether addView
    // runs, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_aux_screen_trays, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAuxScreenTraysBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order matters only for the error: the first missing id ends the search. For example,
      // with indicator_one absent, the message names indicator_one; indicator_four has already
      // been found and the other eight are never searched.
      id = R.id.indicator_four;
      GifView indicatorFour = ViewBindings.findChildViewById(rootView, id);
      if (indicatorFour == null) {
        break missingId;
      }

      id = R.id.indicator_one;
      GifView indicatorOne = ViewBindings.findChildViewById(rootView, id);
      if (indicatorOne == null) {
        break missingId;
      }

      id = R.id.indicator_three;
      GifView indicatorThree = ViewBindings.findChildViewById(rootView, id);
      if (indicatorThree == null) {
        break missingId;
      }

      id = R.id.indicator_two;
      GifView indicatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTwo == null) {
        break missingId;
      }

      id = R.id.layer_list;
      RelativeLayout layerList = ViewBindings.findChildViewById(rootView, id);
      if (layerList == null) {
        break missingId;
      }

      id = R.id.tv_layer_four;
      TextView tvLayerFour = ViewBindings.findChildViewById(rootView, id);
      if (tvLayerFour == null) {
        break missingId;
      }

      id = R.id.tv_layer_one;
      TextView tvLayerOne = ViewBindings.findChildViewById(rootView, id);
      if (tvLayerOne == null) {
        break missingId;
      }

      id = R.id.tv_layer_three;
      TextView tvLayerThree = ViewBindings.findChildViewById(rootView, id);
      if (tvLayerThree == null) {
        break missingId;
      }

      id = R.id.tv_layer_two;
      TextView tvLayerTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvLayerTwo == null) {
        break missingId;
      }

      id = R.id.tv_pick_up;
      TextView tvPickUp = ViewBindings.findChildViewById(rootView, id);
      if (tvPickUp == null) {
        break missingId;
      }

      // The cast of rootView is the last step, so a root that is not a RelativeLayout throws
      // ClassCastException only after all ten lookups succeed.
      return new LayoutAuxScreenTraysBinding((RelativeLayout) rootView, indicatorFour,
          indicatorOne, indicatorThree, indicatorTwo, layerList, tvLayerFour, tvLayerOne,
          tvLayerThree, tvLayerTwo, tvPickUp);
    }
    // getResourceName turns the stored int id into its full resource name, which forms the tail of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
