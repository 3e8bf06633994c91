/*
 * Binds the frame_hiobot_target_list layout, whose root is a HioBotPointsFrame, to a typed
 * reference for its target_list_col LinearLayout. inflate creates the tree, optionally attaches
 * it, and calls bind. bind throws a NullPointerException with the resource name if that single
 * child is absent.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.frames.HioBotPointsFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotTargetListBinding implements ViewBinding {
  @NonNull
  private final HioBotPointsFrame rootView;

  @NonNull
  public final HioBotPointsFrame layoutTargetList;

  @NonNull
  public final LinearLayout targetListCol;

  private FrameHiobotTargetListBinding(@NonNull HioBotPointsFrame rootView,
      @NonNull HioBotPointsFrame layoutTargetList, @NonNull LinearLayout targetListCol) {
    this.rootView = rootView;
    this.layoutTargetList = layoutTargetList;
    this.targetListCol = targetListCol;
  }

  @Override
  @NonNull
  public HioBotPointsFrame getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHiobotTargetListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHiobotTargetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frame_hiobot_target_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHiobotTargetListBinding bind(@NonNull View rootView) {

    // Casting before the lookup means a root of another type fails with ClassCastException rather
    // than the missing-view error below.
    HioBotPointsFrame layoutTargetList = (HioBotPointsFrame) rootView;

    int id;
    // Only one child is required, so a break here always means target_list_col was not found
    // beneath the root.
    missingId: {
      id = R.id.target_list_col;
      LinearLayout targetListCol = ViewBindings.findChildViewById(rootView, id);
      if (targetListCol == null) {
        break missingId;
      }

      return new FrameHiobotTargetListBinding((HioBotPointsFrame) rootView, layoutTargetList,
          targetListCol);
    }
    // id can only be R.id.target_list_col at this point, so the message always names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
