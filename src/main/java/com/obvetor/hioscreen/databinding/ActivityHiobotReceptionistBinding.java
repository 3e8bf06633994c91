/*
 * Gives typed access to the views of the activity_hiobot_receptionist layout, including sixteen
 * frames that are each wrapped in their own binding object. The inflate methods load the layout
 * and pass its root to bind. bind walks twenty-three id lookups in a fixed order, turns each frame
 * view into its binding as soon as it is found, and passes everything to the private constructor.
 * Callers reach plain views through the public fields and a frame's contents through that frame's
 * binding. Any missing id stops bind with an exception, so a returned binding never has a null
 * field.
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

import com.obvetor.common.components.GifView;
import com.obvetor.hioscreen.R;

public final class ActivityHiobotReceptionistBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind also stores this same object in drawerLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backReceptionist;

  @NonNull
  public final ImageView cancelReceptionist;

  /**
   * Holds the root view itself, not a child found by id, so it is identical to getRoot().
   */
  @NonNull
  public final RelativeLayout drawerLayout;

  /**
   * From here to frameWaiting, each field holds the binding object built from a frame's view, not
   * the view itself.
   */
  @NonNull
  public final FrameReceptionistAskCreateBookingBinding frameAskCreateBooking;

  /**
   * The type follows the layout the frame uses, not the id: the pax frame is bound as an
   * ask-integer frame, and frameBooking below as a yes/no frame.
   */
  @NonNull
  public final FrameReceptionistAskIntegerBinding frameAskPax;

  @NonNull
  public final FrameReceptionistYesnoBinding frameBooking;

  @NonNull
  public final FrameHiobotInitchargingBinding frameChargingInit;

  @NonNull
  public final FrameHiobotEmergencypressedBinding frameEmergency;

  @NonNull
  public final FrameReceptionistFinishBookingBinding frameFinishBooking;

  @NonNull
  public final FrameHiobotInitBinding frameInit;

  @NonNull
  public final FrameHiobotMenuBinding frameMenu;

  @NonNull
  public final FrameHiobotMovingBinding frameMoving;

  @NonNull
  public final FrameHiobotOutServiceBinding frameOutService;

  @NonNull
  public final FrameReceptionistLoadingBinding frameReceptionistLoading;

  @NonNull
  public final FrameReceptionistMessageBinding frameReceptionistMessage;

  @NonNull
  public final FrameReceptionistMessageOkBinding frameReceptionistMessageOk;

  @NonNull
  public final FrameReceptionistQrBinding frameReceptionistQr;

  @NonNull
  public final FrameHiobotServingBinding frameServing;

  @NonNull
  public final FrameReceptionistWaitingBinding frameWaiting;

  @NonNull
  public final ImageView ivBatteryIcon;

  @NonNull
  public final LinearLayout llBattery;

  /**
   * A view found under the root by the id main; bind fills it from a lookup, unlike drawerLayout,
   * which is the root.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextView tvBatteryLevel;

  /**
   * GifView comes from the shared common components package; bind only checks that a view with the
   * id viewGif exists and has this class.
   */
  @NonNull
  public final GifView viewGif;

  /**
   * Private, so bind is the only path to an instance. It stores the twenty-five arguments
   * unchanged and relies on bind having rejected every null lookup.
   */
  private ActivityHiobotReceptionistBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backReceptionist, @NonNull ImageView cancelReceptionist,
      @NonNull RelativeLayout drawerLayout,
      @NonNull FrameReceptionistAskCreateBookingBinding frameAskCreateBooking,
      @NonNull FrameReceptionistAskIntegerBinding frameAskPax,
      @NonNull FrameReceptionistYesnoBinding frameBooking,
      @NonNull FrameHiobotInitchargingBinding frameChargingInit,
      @NonNull FrameHiobotEmergencypressedBinding frameEmergency,
      @NonNull FrameReceptionistFinishBookingBinding frameFinishBooking,
      @NonNull FrameHiobotInitBinding frameInit, @NonNull FrameHiobotMenuBinding frameMenu,
      @NonNull FrameHiobotMovingBinding frameMoving,
      @NonNull FrameHiobotOutServiceBinding frameOutService,
      @NonNull FrameReceptionistLoadingBinding frameReceptionistLoading,
      @NonNull FrameReceptionistMessageBinding frameReceptionistMessage,
      @NonNull FrameReceptionistMessageOkBinding frameReceptionistMessageOk,
      @NonNull FrameReceptionistQrBinding frameReceptionistQr,
      @NonNull FrameHiobotServingBinding frameServing,
      @NonNull FrameReceptionistWaitingBinding frameWaiting, @NonNull ImageView ivBatteryIcon,
      @NonNull LinearLayout llBattery, @NonNull RelativeLayout main,
      @NonNull TextView tvBatteryLevel, @NonNull GifView viewGif) {
    this.rootView = rootView;
    this.backReceptionist = backReceptionist;
    this.cancelReceptionist = cancelReceptionist;
    this.drawerLayout = drawerLayout;
    this.frameAskCreateBooking = frameAskCreateBooking;
    this.frameAskPax = frameAskPax;
    this.frameBooking = frameBooking;
    this.frameChargingInit = frameChargingInit;
    this.frameEmergency = frameEmergency;
    this.frameFinishBooking = frameFinishBooking;
    this.frameInit = frameInit;
    this.frameMenu = frameMenu;
    this.frameMoving = frameMoving;
    this.frameOutService = frameOutService;
    this.frameReceptionistLoading = frameReceptionistLoading;
    this.frameReceptionistMessage = frameReceptionistMessage;
    this.frameReceptionistMessageOk = frameReceptionistMessageOk;
    this.frameReceptionistQr = frameReceptionistQr;
    this.frameServing = frameServing;
    this.frameWaiting = frameWaiting;
    this.ivBatteryIcon = ivBatteryIcon;
    this.llBattery = llBattery;
    this.main = main;
    this.tvBatteryLevel = tvBatteryLevel;
    this.viewGif = viewGif;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHiobotReceptionistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHiobotReceptionistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns this layout's root rather than parent. The
    // parent, when given, still shapes the root's layout params before the manual addView below.
    View root = inflater.inflate(R.layout.activity_hiobot_receptionist, parent, false);
    // A null parent with attachToParent true throws NullPointerException here, before any view is
    // bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so a missing view throws while the root already
    // sits in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHiobotReceptionistBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // These two lookups run before the root is cast, so a missing back or cancel view is
      // reported even when the root is not a RelativeLayout.
      id = R.id.back_receptionist;
      ImageView backReceptionist = ViewBindings.findChildViewById(rootView, id);
      if (backReceptionist == null) {
        break missingId;
      }

      id = R.id.cancel_receptionist;
      ImageView cancelReceptionist = ViewBindings.findChildViewById(rootView, id);
      if (cancelReceptionist == null) {
        break missingId;
      }

      // Cast after the first two lookups; a root of another class fails here with
      // ClassCastException rather than with the missing-view message.
      RelativeLayout drawerLayout = (RelativeLayout) rootView;

      id = R.id.frame_ask_create_booking;
      // Looked up as a plain View because only its presence is checked here; the typed access
      // comes from the binding built next.
      View frameAskCreateBooking = ViewBindings.findChildViewById(rootView, id);
      if (frameAskCreateBooking == null) {
        break missingId;
      }
      // The frame's binding is built right away, before the next id is checked, so anything that
      // fails inside it happens ahead of all later lookups.
      FrameReceptionistAskCreateBookingBinding binding_frameAskCreateBooking = FrameReceptionistAskCreateBookingBinding.bind(frameAskCreateBooking);

      id = R.id.frame_ask_pax;
      View frameAskPax = ViewBindings.findChildViewById(rootView, id);
      if (frameAskPax == null) {
        break missingId;
      }
      FrameReceptionistAskIntegerBinding binding_frameAskPax = FrameReceptionistAskIntegerBinding.bind(frameAskPax);

      id = R.id.frame_booking;
      View frameBooking = ViewBindings.findChildViewById(rootView, id);
      if (frameBooking == null) {
        break missingId;
      }
      FrameReceptionistYesnoBinding binding_frameBooking = FrameReceptionistYesnoBinding.bind(frameBooking);

      id = R.id.frame_charging_init;
      View frameChargingInit = ViewBindings.findChildViewById(rootView, id);
      if (frameChargingInit == null) {
        break missingId;
      }
      FrameHiobotInitchargingBinding binding_frameChargingInit = FrameHiobotInitchargingBinding.bind(frameChargingInit);

      id = R.id.frame_emergency;
      View frameEmergency = ViewBindings.findChildViewById(rootView, id);
      if (frameEmergency == null) {
        break missingId;
      }
      FrameHiobotEmergencypressedBinding binding_frameEmergency = FrameHiobotEmergencypressedBinding.bind(frameEmergency);

      id = R.id.frame_finish_booking;
      View frameFinishBooking = ViewBindings.findChildViewById(rootView, id);
      if (frameFinishBooking == null) {
        break missingId;
      }
      FrameReceptionistFinishBookingBinding binding_frameFinishBooking = FrameReceptionistFinishBookingBinding.bind(frameFinishBooking);

      id = R.id.frame_init;
      View frameInit = ViewBindings.findChildViewById(rootView, id);
      if (frameInit == null) {
        break missingId;
      }
      FrameHiobotInitBinding binding_frameInit = FrameHiobotInitBinding.bind(frameInit);

      id = R.id.frame_menu;
      View frameMenu = ViewBindings.findChildViewById(rootView, id);
      if (frameMenu == null) {
        break missingId;
      }
      FrameHiobotMenuBinding binding_frameMenu = FrameHiobotMenuBinding.bind(frameMenu);

      id = R.id.frame_moving;
      View frameMoving = ViewBindings.findChildViewById(rootView, id);
      if (frameMoving == null) {
        break missingId;
      }
      FrameHiobotMovingBinding binding_frameMoving = FrameHiobotMovingBinding.bind(frameMoving);

      id = R.id.frame_out_service;
      View frameOutService = ViewBindings.findChildViewById(rootView, id);
      if (frameOutService == null) {
        break missingId;
      }
      FrameHiobotOutServiceBinding binding_frameOutService = FrameHiobotOutServiceBinding.bind(frameOutService);

      id = R.id.frame_receptionist_loading;
      View frameReceptionistLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameReceptionistLoading == null) {
        break missingId;
      }
      FrameReceptionistLoadingBinding binding_frameReceptionistLoading = FrameReceptionistLoadingBinding.bind(frameReceptionistLoading);

      id = R.id.frame_receptionist_message;
      View frameReceptionistMessage = ViewBindings.findChildViewById(rootView, id);
      if (frameReceptionistMessage == null) {
        break missingId;
      }
      FrameReceptionistMessageBinding binding_frameReceptionistMessage = FrameReceptionistMessageBinding.bind(frameReceptionistMessage);

      id = R.id.frame_receptionist_message_ok;
      View frameReceptionistMessageOk = ViewBindings.findChildViewById(rootView, id);
      if (frameReceptionistMessageOk == null) {
        break missingId;
      }
      FrameReceptionistMessageOkBinding binding_frameReceptionistMessageOk = FrameReceptionistMessageOkBinding.bind(frameReceptionistMessageOk);

      id = R.id.frame_receptionist_qr;
      View frameReceptionistQr = ViewBindings.findChildViewById(rootView, id);
      if (frameReceptionistQr == null) {
        break missingId;
      }
      FrameReceptionistQrBinding binding_frameReceptionistQr = FrameReceptionistQrBinding.bind(frameReceptionistQr);

      id = R.id.frame_serving;
      View frameServing = ViewBindings.findChildViewById(rootView, id);
      if (frameServing == null) {
        break missingId;
      }
      FrameHiobotServingBinding binding_frameServing = FrameHiobotServingBinding.bind(frameServing);

      id = R.id.frame_waiting;
      View frameWaiting = ViewBindings.findChildViewById(rootView, id);
      if (frameWaiting == null) {
        break missingId;
      }
      FrameReceptionistWaitingBinding binding_frameWaiting = FrameReceptionistWaitingBinding.bind(frameWaiting);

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

      id = R.id.main;
      RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.tvBatteryLevel;
      TextView tvBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryLevel == null) {
        break missingId;
      }

      id = R.id.viewGif;
      // Cast like the others, so a view with this id but of another class throws
      // ClassCastException at this assignment.
      GifView viewGif = ViewBindings.findChildViewById(rootView, id);
      if (viewGif == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The root is cast again for rootView
      // and so matches drawerLayout, and the frames are passed as their bindings, not as the raw
      // views found above.
      return new ActivityHiobotReceptionistBinding((RelativeLayout) rootView, backReceptionist,
          cancelReceptionist, drawerLayout, binding_frameAskCreateBooking, binding_frameAskPax,
          binding_frameBooking, binding_frameChargingInit, binding_frameEmergency,
          binding_frameFinishBooking, binding_frameInit, binding_frameMenu, binding_frameMoving,
          binding_frameOutService, binding_frameReceptionistLoading,
          binding_frameReceptionistMessage, binding_frameReceptionistMessageOk,
          binding_frameReceptionistQr, binding_frameServing, binding_frameWaiting, ivBatteryIcon,
          llBattery, main, tvBatteryLevel, viewGif);
    }
    // The id is turned into its resource name, for example "Missing required view with ID:
    // com.obvetor.hioscreen:id/frame_menu".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not forced to handle it; when the inflated layout lacks any of
    // these ids, bind fails here at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
