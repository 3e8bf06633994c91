/*
 * Holds typed references to the main robot screen: a root container, fourteen nested frame
 * bindings, a battery indicator and a message box. The inflate overloads create the layout and
 * pass its root to bind. bind finds each included frame's view by id and passes it to that frame
 * binding's own bind, then finds the plain views. The first view not found ends the search with a
 * NullPointerException naming its resource, so any instance built has every field set.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.hioscreen.R;

/**
 * Classe de vinculação de dados para o layout principal do Hiobot.
 */
public final class ActivityHiobotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up: bind stores the root itself here, so drawerLayout and rootView are the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout drawerLayout;

  /**
   * Each frame field holds another binding object, not a view; its views are reached through that
   * binding's own fields.
   */
  @NonNull
  public final FrameHiobotChargingBinding frameCharging;

  @NonNull
  public final FrameHiobotInitchargingBinding frameChargingInit;

  @NonNull
  public final FrameHiobotEmergencypressedBinding frameEmergency;

  @NonNull
  public final FrameHiobotErrornavegationBinding frameErrorNavigation;

  @NonNull
  public final FrameHiobotInitBinding frameInit;

  @NonNull
  public final FrameHiobotKitchenBinding frameKitchen;

  @NonNull
  public final FrameHiobotKitchenAutonomousBinding frameKitchenAutonomous;

  @NonNull
  public final FrameHiobotMenuBinding frameMenu;

  @NonNull
  public final FrameHiobotMovingBinding frameMoving;

  @NonNull
  public final FrameHiobotOutServiceBinding frameOutService;

  @NonNull
  public final FrameHiobotServingBinding frameServing;

  @NonNull
  public final FrameHiobotTargetListBinding frameTargetList;

  @NonNull
  public final FrameHiobotWaitingBinding frameWaiting;

  /**
   * The battery image, text and container are separate fields; bind requires all three, so a
   * layout that drops any of them fails in bind.
   */
  @NonNull
  public final ImageView ivBatteryIcon;

  @NonNull
  public final LinearLayout llBattery;

  /**
   * A custom view type; the lookup casts the found view to MessageBox, so a view with this id of
   * another class throws ClassCastException.
   */
  @NonNull
  public final MessageBox messageBox;

  @NonNull
  public final TextView tvBatteryLevel;

  /**
   * Private, so bind is the only place an instance is built, and only after each lookup has
   * succeeded.
   */
  private ActivityHiobotBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout drawerLayout,
      @NonNull FrameHiobotChargingBinding frameCharging,
      @NonNull FrameHiobotInitchargingBinding frameChargingInit,
      @NonNull FrameHiobotEmergencypressedBinding frameEmergency,
      @NonNull FrameHiobotErrornavegationBinding frameErrorNavigation,
      @NonNull FrameHiobotInitBinding frameInit, @NonNull FrameHiobotKitchenBinding frameKitchen,
      @NonNull FrameHiobotKitchenAutonomousBinding frameKitchenAutonomous,
      @NonNull FrameHiobotMenuBinding frameMenu, @NonNull FrameHiobotMovingBinding frameMoving,
      @NonNull FrameHiobotOutServiceBinding frameOutService,
      @NonNull FrameHiobotServingBinding frameServing,
      @NonNull FrameHiobotTargetListBinding frameTargetList,
      @NonNull FrameHiobotWaitingBinding frameWaiting, @NonNull ImageView ivBatteryIcon,
      @NonNull LinearLayout llBattery, @NonNull MessageBox messageBox,
      @NonNull TextView tvBatteryLevel) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.frameCharging = frameCharging;
    this.frameChargingInit = frameChargingInit;
    this.frameEmergency = frameEmergency;
    this.frameErrorNavigation = frameErrorNavigation;
    this.frameInit = frameInit;
    this.frameKitchen = frameKitchen;
    this.frameKitchenAutonomous = frameKitchenAutonomous;
    this.frameMenu = frameMenu;
    this.frameMoving = frameMoving;
    this.frameOutService = frameOutService;
    this.frameServing = frameServing;
    this.frameTargetList = frameTargetList;
    this.frameWaiting = frameWaiting;
    this.ivBatteryIcon = ivBatteryIcon;
    this.llBattery = llBattery;
    this.messageBox = messageBox;
    this.tvBatteryLevel = tvBatteryLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the root has no layout params from a container until a caller
   * adds it somewhere.
   */
  @NonNull
  public static ActivityHiobotBinding inflate(@NonNull LayoutInflater inflater) {

    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHiobotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated with attach false, so the returned root is the layout's own view; the parent
    // still supplies matching layout params.
    View root = inflater.inflate(R.layout.activity_hiobot, parent, false);
    if (attachToParent) {

      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull
  public static ActivityHiobotBinding bind(@NonNull View rootView) {

    // Set before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {

      // A cast of the root, done before any lookup; it throws ClassCastException if the root is
      // not a RelativeLayout, before any lookup runs.
      RelativeLayout drawerLayout = (RelativeLayout) rootView;

      // The frame lookups follow the field order, so when several are missing the error names the
      // first in this sequence.
      id = R.id.frame_charging;
      // Kept as a plain View because it is only handed on to the frame binding below, not stored
      // itself.
      View viewframe_charging = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_charging == null) {
        break missingId;
      }
      // The null check above runs first, so the frame binding's bind always receives a non-null
      // view.
      FrameHiobotChargingBinding frameCharging = FrameHiobotChargingBinding.bind(viewframe_charging);

      id = R.id.frame_charging_init;
      View viewframe_charging_init = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_charging_init == null) {
        break missingId;
      }
      // The split call is still one expression: the nested bind runs only after the view was
      // found.
      FrameHiobotInitchargingBinding frameChargingInit = FrameHiobotInitchargingBinding
          .bind(viewframe_charging_init);

      id = R.id.frame_emergency;
      View viewframe_emergency = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_emergency == null) {
        break missingId;
      }
      FrameHiobotEmergencypressedBinding frameEmergency = FrameHiobotEmergencypressedBinding
          .bind(viewframe_emergency);

      id = R.id.frame_error_navigation;
      View viewframe_error_navigation = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_error_navigation == null) {
        break missingId;
      }
      FrameHiobotErrornavegationBinding frameErrorNavigation = FrameHiobotErrornavegationBinding
          .bind(viewframe_error_navigation);

      id = R.id.frame_init;
      View viewframe_init = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_init == null) {
        break missingId;
      }
      FrameHiobotInitBinding frameInit = FrameHiobotInitBinding.bind(viewframe_init);

      id = R.id.frame_kitchen;
      View viewframe_kitchen = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_kitchen == null) {
        break missingId;
      }
      FrameHiobotKitchenBinding frameKitchen = FrameHiobotKitchenBinding.bind(viewframe_kitchen);

      id = R.id.frame_kitchen_autonomous;
      View viewframe_kitchen_autonomous = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_kitchen_autonomous == null) {
        break missingId;
      }
      FrameHiobotKitchenAutonomousBinding frameKitchenAutonomous = FrameHiobotKitchenAutonomousBinding
          .bind(viewframe_kitchen_autonomous);

      id = R.id.frame_menu;
      View viewframe_menu = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_menu == null) {
        break missingId;
      }
      FrameHiobotMenuBinding frameMenu = FrameHiobotMenuBinding.bind(viewframe_menu);

      id = R.id.frame_moving;
      View viewframe_moving = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_moving == null) {
        break missingId;
      }
      FrameHiobotMovingBinding frameMoving = FrameHiobotMovingBinding.bind(viewframe_moving);

      id = R.id.frame_out_service;
      View viewframe_out_service = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_out_service == null) {
        break missingId;
      }
      FrameHiobotOutServiceBinding frameOutService = FrameHiobotOutServiceBinding.bind(viewframe_out_service);

      id = R.id.frame_serving;
      View viewframe_serving = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_serving == null) {
        break missingId;
      }
      FrameHiobotServingBinding frameServing = FrameHiobotServingBinding.bind(viewframe_serving);

      id = R.id.frame_target_list;
      View viewframe_target_list = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_target_list == null) {
        break missingId;
      }
      FrameHiobotTargetListBinding frameTargetList = FrameHiobotTargetListBinding.bind(viewframe_target_list);

      id = R.id.frame_waiting;
      View viewframe_waiting = ViewBindings.findChildViewById(rootView, id);
      if (viewframe_waiting == null) {
        break missingId;
      }
      FrameHiobotWaitingBinding frameWaiting = FrameHiobotWaitingBinding.bind(viewframe_waiting);

      // The plain views are checked only after all fourteen frames have been found and bound.
      id = R.id.ivBatteryIcon;
      ImageView ivBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryIcon == null) {
        break missingId;
      }

      id = R.id.llBattery;
      LinearLayout llBattery = ViewBindings.findChildViewById(rootView, id);
      if (llBattery == null) {
        break missingId;
      }

      id = R.id.messageBox;
      MessageBox messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      id = R.id.tvBatteryLevel;
      TextView tvBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryLevel == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as drawerLayout; both end up as the
      // same object.
      return new ActivityHiobotBinding((RelativeLayout) rootView, drawerLayout, frameCharging, frameChargingInit,
          frameEmergency, frameErrorNavigation, frameInit, frameKitchen, frameKitchenAutonomous, frameMenu,
          frameMoving, frameOutService, frameServing, frameTargetList, frameWaiting, ivBatteryIcon, llBattery,
          messageBox, tvBatteryLevel);
    }
    // Only reached through a break; getResourceName turns the stored id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
