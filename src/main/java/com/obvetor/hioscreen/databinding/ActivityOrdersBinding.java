/*
 * Binds the activity_orders layout: an ImageButton, an inner RelativeLayout, a background
 * ImageView and a HorizontalScrollView, all below a RelativeLayout root. Inflation always ends in
 * bind, which searches for each of the four by ID in the order btnReturn, layBaseOrders,
 * orders_background, scrollOrders. It builds the binding only when none is missing. The fields are
 * final and non-null, so code holding the binding can use them without checks.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class ActivityOrdersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnReturn;

  /**
   * Unlike layLanguage and layLogin in the other bindings, this RelativeLayout is a separate child
   * found by ID, not the root itself.
   */
  @NonNull
  public final RelativeLayout layBaseOrders;

  @NonNull
  public final ImageView ordersBackground;

  @NonNull
  public final HorizontalScrollView scrollOrders;

  private ActivityOrdersBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnReturn,
      @NonNull RelativeLayout layBaseOrders, @NonNull ImageView ordersBackground,
      @NonNull HorizontalScrollView scrollOrders) {
    this.rootView = rootView;
    this.btnReturn = btnReturn;
    this.layBaseOrders = layBaseOrders;
    this.ordersBackground = ordersBackground;
    this.scrollOrders = scrollOrders;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrdersBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      // btnReturn is checked first, so when several views are absent the message names the
      // earliest one in this sequence.
      id = R.id.btnReturn;
      ImageButton btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.layBaseOrders;
      RelativeLayout layBaseOrders = ViewBindings.findChildViewById(rootView, id);
      if (layBaseOrders == null) {
        break missingId;
      }

      id = R.id.orders_background;
      ImageView ordersBackground = ViewBindings.findChildViewById(rootView, id);
      if (ordersBackground == null) {
        break missingId;
      }

      id = R.id.scrollOrders;
      HorizontalScrollView scrollOrders = ViewBindings.findChildViewById(rootView, id);
      if (scrollOrders == null) {
        break missingId;
      }

      return new ActivityOrdersBinding((RelativeLayout) rootView, btnReturn, layBaseOrders,
          ordersBackground, scrollOrders);
    }
    // Only reached through a break, with id holding the failed lookup; the resource name makes the
    // message readable, for example naming scrollOrders when only the scroll view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
