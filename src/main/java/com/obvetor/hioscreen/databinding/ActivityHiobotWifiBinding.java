/*
 * Binds the activity_hiobot_wifi layout to typed final fields. inflate builds the view tree and
 * hands its root to bind. bind finds five children by id and passes them, with the root, to the
 * private constructor. If any lookup returns null, bind throws a NullPointerException naming that
 * id instead of returning, so each public field of a returned binding is non-null.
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

import com.obvetor.hiobot.controls.menus.HioBotWifiMainMenu;
import com.obvetor.hioscreen.R;

public final class ActivityHiobotWifiBinding implements ViewBinding {
  /**
   * Returned by getRoot; layContainer holds the same RelativeLayout object, since bind takes both
   * from the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layContainer;

  @NonNull
  public final HioBotWifiMainMenu layoutWifiOptions;

  @NonNull
  public final TextView textIpNav;

  @NonNull
  public final TextView textWifiname;

  @NonNull
  public final TextView valueIpNav;

  @NonNull
  public final TextView valueWifiname;

  private ActivityHiobotWifiBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layContainer, @NonNull HioBotWifiMainMenu layoutWifiOptions,
      @NonNull TextView textIpNav, @NonNull TextView textWifiname, @NonNull TextView valueIpNav,
      @NonNull TextView valueWifiname) {
    this.rootView = rootView;
    this.layContainer = layContainer;
    this.layoutWifiOptions = layoutWifiOptions;
    this.textIpNav = textIpNav;
    this.textWifiname = textWifiname;
    this.valueIpNav = valueIpNav;
    this.valueWifiname = valueWifiname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHiobotWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHiobotWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because attaching would make it return the parent
    // instead of the new layout root; a given parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_hiobot_wifi, parent, false);
    // A true flag requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHiobotWifiBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The container is the root itself, so it is cast instead of looked up; a root that is not a
      // RelativeLayout throws ClassCastException before any lookup runs.
      RelativeLayout layContainer = (RelativeLayout) rootView;

      id = R.id.layoutWifiOptions;
      HioBotWifiMainMenu layoutWifiOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifiOptions == null) {
        break missingId;
      }

      id = R.id.text_ip_nav;
      TextView textIpNav = ViewBindings.findChildViewById(rootView, id);
      if (textIpNav == null) {
        break missingId;
      }

      id = R.id.text_wifiname;
      TextView textWifiname = ViewBindings.findChildViewById(rootView, id);
      if (textWifiname == null) {
        break missingId;
      }

      id = R.id.value_ip_nav;
      TextView valueIpNav = ViewBindings.findChildViewById(rootView, id);
      if (valueIpNav == null) {
        break missingId;
      }

      id = R.id.value_wifiname;
      TextView valueWifiname = ViewBindings.findChildViewById(rootView, id);
      if (valueWifiname == null) {
        break missingId;
      }

      return new ActivityHiobotWifiBinding((RelativeLayout) rootView, layContainer,
          layoutWifiOptions, textIpNav, textWifiname, valueIpNav, valueWifiname);
    }
    // Reached only by a break, so id is the lookup that failed, e.g. R.id.text_wifiname when the
    // first two were found; getResourceName expands it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
