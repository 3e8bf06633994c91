/*
 * Gives typed access to the autonomous kitchen layout: four layer groups, each made of a cancel
 * ImageView, a LinearLayout holding number choices and an info TextView, plus left, center and
 * right panel layouts and a HioBotLayerAssignMainMenu. inflate builds the tree and always ends in
 * bind, which finds all seventeen children one after another and throws on the first one absent.
 * The root must be a HioBotKitchenAutonomousFrame, and the LayoutKitchen field points at that same
 * object. Because every field is final and checked before construction, a binding that exists
 * always has every view present.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.controls.menus.HioBotLayerAssignMainMenu;
import com.obvetor.hiobot.frames.HioBotKitchenAutonomousFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotKitchenAutonomousBinding implements ViewBinding {
  @NonNull
  private final HioBotKitchenAutonomousFrame rootView;

  /**
   * Same object as rootView; bind passes the cast root twice, so this is simply another handle on
   * the root frame.
   */
  @NonNull
  public final HioBotKitchenAutonomousFrame LayoutKitchen;

  /**
   * Botón de cancelación para la capa 4
   */
  @NonNull
  public final ImageView ivCancelSelectedFour;

  /**
   * Botón de cancelación para la capa 1
   */
  @NonNull
  public final ImageView ivCancelSelectedOne;

  /**
   * Botón de cancelación para la capa 3
   */
  @NonNull
  public final ImageView ivCancelSelectedThree;

  /**
   * Botón de cancelación para la capa 2
   */
  @NonNull
  public final ImageView ivCancelSelectedTwo;

  /**
   * Required LinearLayout found under the ID left_panel; it holds no layer-specific data here.
   */
  @NonNull
  public final LinearLayout leftPanel;

  /**
   * Required LinearLayout found under the ID ll_center_content.
   */
  @NonNull
  public final LinearLayout llCenterContent;

  /**
   * Required LinearLayout found under the ID ll_right_panel.
   */
  @NonNull
  public final LinearLayout llRightPanel;

  /**
   * Menú principal de asignación de capas
   */
  @NonNull
  public final HioBotLayerAssignMainMenu mainMenu;

  /**
   * Contenedor para números de selección de capa 4
   */
  @NonNull
  public final LinearLayout numbersFour;

  /**
   * Contenedor para números de selección de capa 1
   */
  @NonNull
  public final LinearLayout numbersOne;

  /**
   * Contenedor para números de selección de capa 3
   */
  @NonNull
  public final LinearLayout numbersThree;

  /**
   * Contenedor para números de selección de capa 2
   */
  @NonNull
  public final LinearLayout numbersTwo;

  /**
   * Texto informativo para la capa 4
   */
  @NonNull
  public final TextView tvLayerFour;

  /**
   * Texto informativo para la capa 1
   */
  @NonNull
  public final TextView tvLayerOne;

  /**
   * Texto informativo para la capa 3
   */
  @NonNull
  public final TextView tvLayerThree;

  /**
   * Texto informativo para la capa 2
   */
  @NonNull
  public final TextView tvLayerTwo;

  /**
   * Arguments are positional and many share a type, so swapping two of them, such as numbersOne
   * and numbersTwo, still compiles but binds the wrong views; bind must pass them in this exact
   * order.
   */
  private FrameHiobotKitchenAutonomousBinding(
      @NonNull HioBotKitchenAutonomousFrame rootView,
      @NonNull HioBotKitchenAutonomousFrame LayoutKitchen, @NonNull ImageView ivCancelSelectedFour,
      @NonNull ImageView ivCancelSelectedOne, @NonNull ImageView ivCancelSelectedThree,
      @NonNull ImageView ivCancelSelectedTwo, @NonNull LinearLayout leftPanel,
      @NonNull LinearLayout llCenterContent, @NonNull LinearLayout llRightPanel,
      @NonNull HioBotLayerAssignMainMenu mainMenu, @NonNull LinearLayout numbersFour,
      @NonNull LinearLayout numbersOne, @NonNull LinearLayout numbersThree,
      @NonNull LinearLayout numbersTwo, @NonNull TextView tvLayerFour,
      @NonNull TextView tvLayerOne, @NonNull TextView tvLayerThree, @NonNull TextView tvLayerTwo) {
    this.rootView = rootView;
    this.LayoutKitchen = LayoutKitchen;
    this.ivCancelSelectedFour = ivCancelSelectedFour;
    this.ivCancelSelectedOne = ivCancelSelectedOne;
    this.ivCancelSelectedThree = ivCancelSelectedThree;
    this.ivCancelSelectedTwo = ivCancelSelectedTwo;
    this.leftPanel = leftPanel;
    this.llCenterContent = llCenterContent;
    this.llRightPanel = llRightPanel;
    this.mainMenu = mainMenu;
    this.numbersFour = numbersFour;
    this.numbersOne = numbersOne;
    this.numbersThree = numbersThree;
    this.numbersTwo = numbersTwo;
    this.tvLayerFour = tvLayerFour;
    this.tvLayerOne = tvLayerOne;
    this.tvLayerThree = tvLayerThree;
    this.tvLayerTwo = tvLayerTwo;
  }

  @Override
  @NonNull
  public HioBotKitchenAutonomousFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHiobotKitchenAutonomousBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate; the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHiobotKitchenAutonomousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout parameters; attaching happens next, when
    // attachToParent is true, and needs a non-null parent.
    View root = inflater.inflate(R.layout.frame_hiobot_kitchen_autonomous, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHiobotKitchenAutonomousBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so the error path below always reports the exact view that
    // broke the chain.
    missingId: {
      // Casting before the lookups makes a root of the wrong type fail with ClassCastException
      // before any ID is searched.
      HioBotKitchenAutonomousFrame _rootView = (HioBotKitchenAutonomousFrame) rootView;

      // Lookups run in the order four, one, three, two within each group, not numeric order. For
      // example, if iv_cancel_selected_one and tv_layer_two are both missing, only
      // iv_cancel_selected_one is reported, because it is checked earlier.
      id = R.id.iv_cancel_selected_four;
      ImageView ivCancelSelectedFour = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelSelectedFour == null) {
        break missingId;
      }

      id = R.id.iv_cancel_selected_one;
      ImageView ivCancelSelectedOne = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelSelectedOne == null) {
        break missingId;
      }

      id = R.id.iv_cancel_selected_three;
      ImageView ivCancelSelectedThree = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelSelectedThree == null) {
        break missingId;
      }

      id = R.id.iv_cancel_selected_two;
      ImageView ivCancelSelectedTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelSelectedTwo == null) {
        break missingId;
      }

      id = R.id.left_panel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.ll_center_content;
      LinearLayout llCenterContent = ViewBindings.findChildViewById(rootView, id);
      if (llCenterContent == null) {
        break missingId;
      }

      id = R.id.ll_right_panel;
      LinearLayout llRightPanel = ViewBindings.findChildViewById(rootView, id);
      if (llRightPanel == null) {
        break missingId;
      }

      // The menu must be a HioBotLayerAssignMainMenu; the generic lookup returns it already typed,
      // so a view of another class under this ID would fail when it is assigned.
      id = R.id.mainMenu;
      HioBotLayerAssignMainMenu mainMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainMenu == null) {
        break missingId;
      }

      // The number containers are checked in the same four, one, three, two order as the cancel
      // buttons.
      id = R.id.numbers_four;
      LinearLayout numbersFour = ViewBindings.findChildViewById(rootView, id);
      if (numbersFour == null) {
        break missingId;
      }

      id = R.id.numbers_one;
      LinearLayout numbersOne = ViewBindings.findChildViewById(rootView, id);
      if (numbersOne == null) {
        break missingId;
      }

      id = R.id.numbers_three;
      LinearLayout numbersThree = ViewBindings.findChildViewById(rootView, id);
      if (numbersThree == null) {
        break missingId;
      }

      id = R.id.numbers_two;
      LinearLayout numbersTwo = ViewBindings.findChildViewById(rootView, id);
      if (numbersTwo == null) {
        break missingId;
      }

      // Text views come last, so a missing text view is reported only if every image and layout
      // above it was found.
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

      // Reached only after all seventeen lookups succeed, so no field of the binding can be null.
      return new FrameHiobotKitchenAutonomousBinding((HioBotKitchenAutonomousFrame) rootView,
          _rootView, ivCancelSelectedFour, ivCancelSelectedOne, ivCancelSelectedThree,
          ivCancelSelectedTwo, leftPanel, llCenterContent, llRightPanel, mainMenu, numbersFour,
          numbersOne, numbersThree, numbersTwo, tvLayerFour, tvLayerOne, tvLayerThree, tvLayerTwo);
    }
    // Only the first missing ID is reported; others that are also missing surface one at a time on
    // later runs, as each earlier one is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
