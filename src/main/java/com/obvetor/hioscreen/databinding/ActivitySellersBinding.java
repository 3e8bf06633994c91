/*
 * Binds the activity_sellers layout: a ListView and an EditText inside a LinearLayout root. The
 * inflate overloads build the tree and call bind, which requires both views, lvSellers first, and
 * otherwise throws with the missing one's resource name.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class ActivitySellersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The list and the text field are looked up independently; this class does not connect them, so
   * any adapter or filtering wiring happens outside it.
   */
  @NonNull
  public final ListView lvSellers;

  @NonNull
  public final EditText txtSellers;

  private ActivitySellersBinding(@NonNull LinearLayout rootView, @NonNull ListView lvSellers,
      @NonNull EditText txtSellers) {
    this.rootView = rootView;
    this.lvSellers = lvSellers;
    this.txtSellers = txtSellers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySellersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySellersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sellers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySellersBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.lvSellers;
      ListView lvSellers = ViewBindings.findChildViewById(rootView, id);
      if (lvSellers == null) {
        break missingId;
      }

      id = R.id.txtSellers;
      // Assigning to EditText casts the found view, so a plain TextView under this ID fails with
      // ClassCastException rather than at the null check.
      EditText txtSellers = ViewBindings.findChildViewById(rootView, id);
      if (txtSellers == null) {
        break missingId;
      }

      // The LinearLayout cast is the last step, after both lookups succeed.
      return new ActivitySellersBinding((LinearLayout) rootView, lvSellers, txtSellers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
