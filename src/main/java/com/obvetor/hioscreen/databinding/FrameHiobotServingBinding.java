/*
 * Binds the frame_hiobot_serving layout, whose root is a HioBotServingFrame, to fourteen typed
 * fields: four GifView indicators, four layer TextViews, a pick-up text, a table GifView, a
 * LinearLayout, two RelativeLayouts and the root itself. inflate delegates to bind. bind checks
 * each required child in alphabetical id order and stops at the first one missing. Unlike the
 * root-first casts elsewhere, the root cast here sits in the middle of the lookups, so missing
 * children listed before layer_list are reported ahead of a wrong root type.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.frames.HioBotServingFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotServingBinding implements ViewBinding {
  @NonNull
  private final HioBotServingFrame rootView;

  @NonNull
  public final GifView indicatorFour;

  @NonNull
  public final GifView indicatorOne;

  @NonNull
  public final GifView indicatorThree;

  @NonNull
  public final GifView indicatorTwo;

  @NonNull
  public final LinearLayout layerList;

  /**
   * Holds the cast root, the same object as rootView, and not a child view.
   */
  @NonNull
  public final HioBotServingFrame layoutServing;

  /**
   * A separate child RelativeLayout found by R.id.layout_serving1. Despite the similar name, it is
   * not the root stored in layoutServing.
   */
  @NonNull
  public final RelativeLayout layoutServing1;

  @NonNull
  public final RelativeLayout layoutWaittable;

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

  @NonNull
  public final GifView viewGifTable;

  /**
   * Arguments are positional. The four GifView indicators and the four layer TextViews share
   * types, so swapping two of them in the call from bind would still compile but would bind the
   * wrong views. Parameters follow alphabetical field order (four, one, three, two), not numeric
   * order.
   */
  private FrameHiobotServingBinding(@NonNull HioBotServingFrame rootView,
      @NonNull GifView indicatorFour, @NonNull GifView indicatorOne,
      @NonNull GifView indicatorThree, @NonNull GifView indicatorTwo,
      @NonNull LinearLayout layerList, @NonNull HioBotServingFrame layoutServing,
      @NonNull RelativeLayout layoutServing1, @NonNull RelativeLayout layoutWaittable,
      @NonNull TextView tvLayerFour, @NonNull TextView tvLayerOne, @NonNull TextView tvLayerThree,
      @NonNull TextView tvLayerTwo, @NonNull TextView tvPickUp, @NonNull GifView viewGifTable) {
    this.rootView = rootView;
    this.indicatorFour = indicatorFour;
    this.indicatorOne = indicatorOne;
    this.indicatorThree = indicatorThree;
    this.indicatorTwo = indicatorTwo;
    this.layerList = layerList;
    this.layoutServing = layoutServing;
    this.layoutServing1 = layoutServing1;
    this.layoutWaittable = layoutWaittable;
    this.tvLayerFour = tvLayerFour;
    this.tvLayerOne = tvLayerOne;
    this.tvLayerThree = tvLayerThree;
    this.tvLayerTwo = tvLayerTwo;
    this.tvPickUp = tvPickUp;
    this.viewGifTable = viewGifTable;
  }

  @Override
  @NonNull
  public HioBotServingFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHiobotServingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHiobotServingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.frame_hiobot_serving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHiobotServingBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order runs indicator_four, indicator_one, indicator_three, indicator_two, layer_list,
    // layout_serving1, layout_waittable, tv_layer_four, tv_layer_one, tv_layer_three,
    // tv_layer_two, tv_pick_up, viewGifTable. id always holds the most recent one, so a break
    // reports the earliest absent child in this sequence.
    missingId: {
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
      LinearLayout layerList = ViewBindings.findChildViewById(rootView, id);
      if (layerList == null) {
        break missingId;
      }

      // The cast runs only after the first five children are found. A root that is not a
      // HioBotServingFrame throws ClassCastException here, unless an earlier child was already
      // missing.
      HioBotServingFrame layoutServing = (HioBotServingFrame) rootView;

      id = R.id.layout_serving1;
      RelativeLayout layoutServing1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutServing1 == null) {
        break missingId;
      }

      id = R.id.layout_waittable;
      RelativeLayout layoutWaittable = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaittable == null) {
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

      id = R.id.viewGifTable;
      GifView viewGifTable = ViewBindings.findChildViewById(rootView, id);
      if (viewGifTable == null) {
        break missingId;
      }

      // The first argument casts rootView again, and layoutServing is that same object, so both
      // end up as one view.
      return new FrameHiobotServingBinding((HioBotServingFrame) rootView, indicatorFour,
          indicatorOne, indicatorThree, indicatorTwo, layerList, layoutServing, layoutServing1,
          layoutWaittable, tvLayerFour, tvLayerOne, tvLayerThree, tvLayerTwo, tvPickUp,
          viewGifTable);
    }
    // If, for example, tv_pick_up is absent, the eleven earlier lookups succeed, id is left at
    // R.id.tv_pick_up, and the message carries that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
