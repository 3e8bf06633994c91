/*
 * Binds the activity_hiobot_wifiselect layout: inflate creates the view tree and passes its root
 * to bind. bind finds the select menu and the RecyclerView by id and wraps them, with the root, in
 * a new instance of final fields. If either child is absent, bind throws a NullPointerException
 * naming the missing id instead of returning.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.controls.menus.HioBotWifiSelectMainMenu;
import com.obvetor.hioscreen.R;

public final class ActivityHiobotWifiselectBinding implements ViewBinding {
  /**
   * Returned by getRoot; layContainer is the same RelativeLayout object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layContainer;

  @NonNull
  public final HioBotWifiSelectMainMenu layoutWifiSelectOptions;

  @NonNull
  public final RecyclerView wifiList;

  private ActivityHiobotWifiselectBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layContainer,
      @NonNull HioBotWifiSelectMainMenu layoutWifiSelectOptions, @NonNull RecyclerView wifiList) {
    this.rootView = rootView;
    this.layContainer = layContainer;
    this.layoutWifiSelectOptions = layoutWifiSelectOptions;
    this.wifiList = wifiList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHiobotWifiselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHiobotWifiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, not the parent, which bind
    // needs; a given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_hiobot_wifiselect, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHiobotWifiselectBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The root serves as the container and is cast, not looked up, because
      // ViewBindings.findChildViewById searches only below the root.
      RelativeLayout layContainer = (RelativeLayout) rootView;

      id = R.id.layoutWifiSelectOptions;
      HioBotWifiSelectMainMenu layoutWifiSelectOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifiSelectOptions == null) {
        break missingId;
      }

      id = R.id.wifiList;
      // The result type follows the declared variable, so a view of another class under this id
      // fails with ClassCastException rather than returning null.
      RecyclerView wifiList = ViewBindings.findChildViewById(rootView, id);
      if (wifiList == null) {
        break missingId;
      }

      return new ActivityHiobotWifiselectBinding((RelativeLayout) rootView, layContainer,
          layoutWifiSelectOptions, wifiList);
    }
    // Reached only through a break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
