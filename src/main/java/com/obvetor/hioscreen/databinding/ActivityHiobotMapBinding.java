/*
 * Gives typed access to the views of the activity_hiobot_map layout. Both inflate methods load the
 * layout and pass its root to bind. bind casts the root to RelativeLayout, looks up sixteen
 * required descendants by id in a fixed order and hands them to the private constructor. The
 * result exposes them as final public fields that are set once and never changed. A missing id
 * makes bind throw instead of returning a partly filled binding, so every field of a returned
 * object is non-null.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class ActivityHiobotMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a looked-up child: bind stores the root view itself here, so layContainer and getRoot()
   * return the same object.
   */
  @NonNull
  public final RelativeLayout layContainer;

  @NonNull
  public final LinearLayout llOperationBar;

  @NonNull
  public final LinearLayout panelOptions;

  @NonNull
  public final TextView tvBackToMainPage;

  @NonNull
  public final TextView tvChangeMap;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvExitConstructMap;

  @NonNull
  public final TextView tvHostIp;

  @NonNull
  public final TextView tvHostname;

  @NonNull
  public final TextView tvMarkChargingPile;

  @NonNull
  public final TextView tvMarkDeliveryPoint;

  @NonNull
  public final TextView tvMarkProductPoint;

  @NonNull
  public final TextView tvMarkRecyclingPoint;

  @NonNull
  public final TextView tvRestartConstructMap;

  @NonNull
  public final TextView tvSaveMap;

  @NonNull
  public final TextView tvStartPath;

  @NonNull
  public final FrameLayout webLayout;

  /**
   * Private, so bind is the only way to build a binding. The arguments are stored as given, and
   * their non-null state rests on the checks bind made before calling.
   */
  private ActivityHiobotMapBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layContainer, @NonNull LinearLayout llOperationBar,
      @NonNull LinearLayout panelOptions, @NonNull TextView tvBackToMainPage,
      @NonNull TextView tvChangeMap, @NonNull TextView tvExit, @NonNull TextView tvExitConstructMap,
      @NonNull TextView tvHostIp, @NonNull TextView tvHostname, @NonNull TextView tvMarkChargingPile,
      @NonNull TextView tvMarkDeliveryPoint, @NonNull TextView tvMarkProductPoint,
      @NonNull TextView tvMarkRecyclingPoint, @NonNull TextView tvRestartConstructMap,
      @NonNull TextView tvSaveMap, @NonNull TextView tvStartPath, @NonNull FrameLayout webLayout) {
    this.rootView = rootView;
    this.layContainer = layContainer;
    this.llOperationBar = llOperationBar;
    this.panelOptions = panelOptions;
    this.tvBackToMainPage = tvBackToMainPage;
    this.tvChangeMap = tvChangeMap;
    this.tvExit = tvExit;
    this.tvExitConstructMap = tvExitConstructMap;
    this.tvHostIp = tvHostIp;
    this.tvHostname = tvHostname;
    this.tvMarkChargingPile = tvMarkChargingPile;
    this.tvMarkDeliveryPoint = tvMarkDeliveryPoint;
    this.tvMarkProductPoint = tvMarkProductPoint;
    this.tvMarkRecyclingPoint = tvMarkRecyclingPoint;
    this.tvRestartConstructMap = tvRestartConstructMap;
    this.tvSaveMap = tvSaveMap;
    this.tvStartPath = tvStartPath;
    this.webLayout = webLayout;
  }

  /**
   * Narrows the ViewBinding return type, so callers get the RelativeLayout without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHiobotMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root is detached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHiobotMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root instead of
    // parent. A given parent still supplies the root's layout params, and attaching is done by
    // hand just after.
    View root = inflater.inflate(R.layout.activity_hiobot_map, parent, false);
    // A non-null parent is required when attachToParent is true; with null, the addView call
    // throws NullPointerException before anything is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView, so when a required id is missing the exception comes while the
    // root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHiobotMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than with the missing-view message.
      RelativeLayout layContainer = (RelativeLayout) rootView;

      // Every lookup sets id first. When a break leaves the block, id still holds the view that
      // was not found, which keeps the message matched to the failing step.
      id = R.id.ll_operation_bar;
      // findChildViewById searches the root's descendants for the id. Its generic result is cast
      // to the local's type, so a view of another class carrying this id throws ClassCastException
      // here instead of reaching the null check.
      LinearLayout llOperationBar = ViewBindings.findChildViewById(rootView, id);
      if (llOperationBar == null) {
        break missingId;
      }

      id = R.id.panelOptions;
      LinearLayout panelOptions = ViewBindings.findChildViewById(rootView, id);
      if (panelOptions == null) {
        break missingId;
      }

      id = R.id.tv_back_to_main_page;
      TextView tvBackToMainPage = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToMainPage == null) {
        break missingId;
      }

      id = R.id.tv_change_map;
      TextView tvChangeMap = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeMap == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_exit_construct_map;
      TextView tvExitConstructMap = ViewBindings.findChildViewById(rootView, id);
      if (tvExitConstructMap == null) {
        break missingId;
      }

      id = R.id.tv_host_ip;
      TextView tvHostIp = ViewBindings.findChildViewById(rootView, id);
      if (tvHostIp == null) {
        break missingId;
      }

      id = R.id.tv_hostname;
      TextView tvHostname = ViewBindings.findChildViewById(rootView, id);
      if (tvHostname == null) {
        break missingId;
      }

      id = R.id.tv_mark_charging_pile;
      TextView tvMarkChargingPile = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkChargingPile == null) {
        break missingId;
      }

      id = R.id.tv_mark_delivery_point;
      TextView tvMarkDeliveryPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkDeliveryPoint == null) {
        break missingId;
      }

      id = R.id.tv_mark_product_point;
      TextView tvMarkProductPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkProductPoint == null) {
        break missingId;
      }

      id = R.id.tv_mark_recycling_point;
      TextView tvMarkRecyclingPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkRecyclingPoint == null) {
        break missingId;
      }

      id = R.id.tv_restart_construct_map;
      TextView tvRestartConstructMap = ViewBindings.findChildViewById(rootView, id);
      if (tvRestartConstructMap == null) {
        break missingId;
      }

      id = R.id.tv_save_map;
      TextView tvSaveMap = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveMap == null) {
        break missingId;
      }

      id = R.id.tv_start_path;
      TextView tvStartPath = ViewBindings.findChildViewById(rootView, id);
      if (tvStartPath == null) {
        break missingId;
      }

      id = R.id.web_layout;
      FrameLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view. The root is cast again for the private
      // field, so it is the same object passed as layContainer.
      return new ActivityHiobotMapBinding((RelativeLayout) rootView, layContainer, llOperationBar,
          panelOptions, tvBackToMainPage, tvChangeMap, tvExit, tvExitConstructMap, tvHostIp,
          tvHostname, tvMarkChargingPile, tvMarkDeliveryPoint, tvMarkProductPoint,
          tvMarkRecyclingPoint, tvRestartConstructMap, tvSaveMap, tvStartPath, webLayout);
    }
    // Only the first missing id reaches the message, turned into its resource name, for example
    // "Missing required view with ID: com.obvetor.hioscreen:id/tv_exit".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so nothing forces callers to catch it; when the inflated layout lacks one of
    // these ids, the failure surfaces here at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
