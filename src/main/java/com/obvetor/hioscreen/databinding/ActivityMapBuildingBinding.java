/*
 * Binds the activity_map_building layout: a HioBotMapMainMenu, two TextViews for host IP and host
 * name, and a FrameLayout container, all below a RelativeLayout root. The inflate overloads build
 * the tree and pass its root to bind. bind looks up the four views by ID in field order and throws
 * at the first missing one; otherwise it hands them to the private constructor. Fields are final,
 * so the binding stays tied to one tree.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.map.HioBotMapMainMenu;
import com.obvetor.hioscreen.R;

public final class ActivityMapBuildingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite its name this field is typed HioBotMapMainMenu, matching the view registered under
   * R.id.linearLayout.
   */
  @NonNull
  public final HioBotMapMainMenu linearLayout;

  @NonNull
  public final TextView tvHostIp;

  @NonNull
  public final TextView tvHostname;

  @NonNull
  public final FrameLayout webLayout;

  private ActivityMapBuildingBinding(@NonNull RelativeLayout rootView,
      @NonNull HioBotMapMainMenu linearLayout, @NonNull TextView tvHostIp,
      @NonNull TextView tvHostname, @NonNull FrameLayout webLayout) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.tvHostIp = tvHostIp;
    this.tvHostname = tvHostname;
    this.webLayout = webLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBuildingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters only; attaching happens below by addView, so
    // a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_map_building, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBuildingBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.linearLayout;
      // The found view is cast to HioBotMapMainMenu on assignment; a view of another class under
      // this ID fails with ClassCastException.
      HioBotMapMainMenu linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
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

      id = R.id.web_layout;
      FrameLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      return new ActivityMapBuildingBinding((RelativeLayout) rootView, linearLayout, tvHostIp,
          tvHostname, webLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
