/*
 * Holds typed references to the configuration layout: the root container, a configuration frame
 * and its main menu. The inflate overloads create the layout and pass its root to bind, which
 * finds the frame and then the menu by id. If either is missing, bind throws a
 * NullPointerException naming that resource; otherwise it returns a holder with all fields set.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.controls.menus.HioBotConfigurationMainMenu;
import com.obvetor.hiobot.frames.HioBotConfigurationFrame;
import com.obvetor.hioscreen.R;

/**
 * Classe de vinculação de dados para o layout de configuração.
 */
public final class ActivityHiobotConfigurationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HioBotConfigurationFrame frame;

  /**
   * Holds the root itself, so it and rootView are the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layContainer;

  @NonNull
  public final HioBotConfigurationMainMenu mainMenu;

  private ActivityHiobotConfigurationBinding(@NonNull RelativeLayout rootView,
      @NonNull HioBotConfigurationFrame frame, @NonNull RelativeLayout layContainer,
      @NonNull HioBotConfigurationMainMenu mainMenu) {
    this.rootView = rootView;
    this.frame = frame;
    this.layContainer = layContainer;
    this.mainMenu = mainMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHiobotConfigurationBinding inflate(@NonNull LayoutInflater inflater) {

    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHiobotConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the root is added by hand, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_hiobot_configuration, parent, false);
    if (attachToParent) {

      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull
  public static ActivityHiobotConfigurationBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // Checked before the menu, so when both are missing the error names frame.
      id = R.id.frame;
      HioBotConfigurationFrame frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout layContainer = (RelativeLayout) rootView;

      id = R.id.mainMenu;
      HioBotConfigurationMainMenu mainMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainMenu == null) {
        break missingId;
      }

      return new ActivityHiobotConfigurationBinding((RelativeLayout) rootView, frame, layContainer, mainMenu);
    }
    // Reached only on a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
