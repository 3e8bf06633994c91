/*
 * Gives typed access to the kitchen layout, which has four tray number TextViews with four
 * matching clear ImageViews, two label and ListView pairs, a background image and a botMarch text.
 * inflate builds the tree from the layout resource and hands it to bind, which finds all fifteen
 * children and stops with an exception on the first one absent. The root must be a
 * HioBotKitchenFrame, and LayoutKitchen refers to that same root. The binding only holds
 * references; it sets no adapters, text or listeners.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.frames.HioBotKitchenFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotKitchenBinding implements ViewBinding {
  @NonNull
  private final HioBotKitchenFrame rootView;

  /**
   * Another handle on the root frame, because bind passes the same cast object as both rootView
   * and this field.
   */
  @NonNull
  public final HioBotKitchenFrame LayoutKitchen;

  /**
   * Required TextView found under the ID botMarch.
   */
  @NonNull
  public final TextView botMarch;

  /**
   * The clear ImageViews map by number to the ID suffixes clear_button_1 through clear_button_4.
   */
  @NonNull
  public final ImageView clearButton1;

  @NonNull
  public final ImageView clearButton2;

  @NonNull
  public final ImageView clearButton3;

  @NonNull
  public final ImageView clearButton4;

  /**
   * Header text paired with listReady.
   */
  @NonNull
  public final TextView labelReady;

  /**
   * Header text paired with listRobot.
   */
  @NonNull
  public final TextView labelRobot;

  /**
   * ListView found by ID; it is returned with whatever adapter the layout gives it, since none is
   * set here.
   */
  @NonNull
  public final ListView listReady;

  @NonNull
  public final ListView listRobot;

  /**
   * Required ImageView found under the ID robot_background.
   */
  @NonNull
  public final ImageView robotBackground;

  /**
   * Número de la bandeja
   */
  @NonNull
  public final TextView tray1;

  /**
   * Número de la bandeja
   */
  @NonNull
  public final TextView tray2;

  /**
   * Número de la bandeja
   */
  @NonNull
  public final TextView tray3;

  /**
   * Número de la bandeja
   */
  @NonNull
  public final TextView tray4;

  /**
   * Arguments are positional and include runs of the same type, such as four ImageViews and four
   * tray TextViews, so a reordering mistake in bind compiles cleanly and binds the wrong views.
   */
  private FrameHiobotKitchenBinding(@NonNull HioBotKitchenFrame rootView,
      @NonNull HioBotKitchenFrame LayoutKitchen, @NonNull TextView botMarch,
      @NonNull ImageView clearButton1, @NonNull ImageView clearButton2,
      @NonNull ImageView clearButton3, @NonNull ImageView clearButton4,
      @NonNull TextView labelReady, @NonNull TextView labelRobot, @NonNull ListView listReady,
      @NonNull ListView listRobot, @NonNull ImageView robotBackground, @NonNull TextView tray1,
      @NonNull TextView tray2, @NonNull TextView tray3, @NonNull TextView tray4) {
    this.rootView = rootView;
    this.LayoutKitchen = LayoutKitchen;
    this.botMarch = botMarch;
    this.clearButton1 = clearButton1;
    this.clearButton2 = clearButton2;
    this.clearButton3 = clearButton3;
    this.clearButton4 = clearButton4;
    this.labelReady = labelReady;
    this.labelRobot = labelRobot;
    this.listReady = listReady;
    this.listRobot = listRobot;
    this.robotBackground = robotBackground;
    this.tray1 = tray1;
    this.tray2 = tray2;
    this.tray3 = tray3;
    this.tray4 = tray4;
  }

  @Override
  @NonNull
  public HioBotKitchenFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHiobotKitchenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHiobotKitchenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the view is attached next, and only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.frame_hiobot_kitchen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHiobotKitchenBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out with id still set to that view's ID, for the shared error
    // message.
    missingId: {
      // A root of the wrong type throws ClassCastException here, before any lookup.
      HioBotKitchenFrame _rootView = (HioBotKitchenFrame) rootView;

      id = R.id.botMarch;
      TextView botMarch = ViewBindings.findChildViewById(rootView, id);
      if (botMarch == null) {
        break missingId;
      }

      // The clear buttons are checked in numeric order, so if clear_button_2 and clear_button_4
      // are both missing, clear_button_2 is reported.
      id = R.id.clear_button_1;
      ImageView clearButton1 = ViewBindings.findChildViewById(rootView, id);
      if (clearButton1 == null) {
        break missingId;
      }

      id = R.id.clear_button_2;
      ImageView clearButton2 = ViewBindings.findChildViewById(rootView, id);
      if (clearButton2 == null) {
        break missingId;
      }

      id = R.id.clear_button_3;
      ImageView clearButton3 = ViewBindings.findChildViewById(rootView, id);
      if (clearButton3 == null) {
        break missingId;
      }

      id = R.id.clear_button_4;
      ImageView clearButton4 = ViewBindings.findChildViewById(rootView, id);
      if (clearButton4 == null) {
        break missingId;
      }

      id = R.id.labelReady;
      TextView labelReady = ViewBindings.findChildViewById(rootView, id);
      if (labelReady == null) {
        break missingId;
      }

      id = R.id.labelRobot;
      TextView labelRobot = ViewBindings.findChildViewById(rootView, id);
      if (labelRobot == null) {
        break missingId;
      }

      // The lists must really be ListView instances; a view of another class under these IDs fails
      // when it is assigned.
      id = R.id.listReady;
      ListView listReady = ViewBindings.findChildViewById(rootView, id);
      if (listReady == null) {
        break missingId;
      }

      id = R.id.listRobot;
      ListView listRobot = ViewBindings.findChildViewById(rootView, id);
      if (listRobot == null) {
        break missingId;
      }

      id = R.id.robot_background;
      ImageView robotBackground = ViewBindings.findChildViewById(rootView, id);
      if (robotBackground == null) {
        break missingId;
      }

      // Trays are checked last and in numeric order, so tray_1 is reported before any other
      // missing tray.
      id = R.id.tray_1;
      TextView tray1 = ViewBindings.findChildViewById(rootView, id);
      if (tray1 == null) {
        break missingId;
      }

      id = R.id.tray_2;
      TextView tray2 = ViewBindings.findChildViewById(rootView, id);
      if (tray2 == null) {
        break missingId;
      }

      id = R.id.tray_3;
      TextView tray3 = ViewBindings.findChildViewById(rootView, id);
      if (tray3 == null) {
        break missingId;
      }

      id = R.id.tray_4;
      TextView tray4 = ViewBindings.findChildViewById(rootView, id);
      if (tray4 == null) {
        break missingId;
      }

      // Reached only once all fifteen lookups succeed, so every field is non-null.
      return new FrameHiobotKitchenBinding((HioBotKitchenFrame) rootView, _rootView, botMarch,
          clearButton1, clearButton2, clearButton3, clearButton4, labelReady, labelRobot, listReady,
          listRobot, robotBackground, tray1, tray2, tray3, tray4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
