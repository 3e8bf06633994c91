/*
 * Wraps the views of the activity_kitchen layout in one object with non-null, typed fields, so
 * callers reach them without their own lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind searches for thirteen child views by ID in a fixed order and, only
 * when all are found, passes them with the root to the private constructor. The fields are final
 * and set once, so a binding stays tied to the tree it was built from.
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

import com.obvetor.hioscreen.R;

public final class ActivityKitchenBinding implements ViewBinding {
  /**
   * Root of the inflated tree, private and reached through getRoot(); the cast in bind requires it
   * to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView kitchenBackground;

  @NonNull
  public final LinearLayout layList1;

  @NonNull
  public final LinearLayout layList2;

  @NonNull
  public final LinearLayout layList3;

  @NonNull
  public final LinearLayout layList4;

  @NonNull
  public final LinearLayout list1;

  @NonNull
  public final LinearLayout list2;

  @NonNull
  public final LinearLayout list3;

  @NonNull
  public final LinearLayout list4;

  @NonNull
  public final TextView txtTitleCol1;

  @NonNull
  public final TextView txtTitleCol2;

  @NonNull
  public final TextView txtTitleCol3;

  @NonNull
  public final TextView txtTitleCol4;

  /**
   * Private, so every instance comes from bind after all thirteen lookups have passed their null
   * checks.
   */
  private ActivityKitchenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView kitchenBackground, @NonNull LinearLayout layList1,
      @NonNull LinearLayout layList2, @NonNull LinearLayout layList3,
      @NonNull LinearLayout layList4, @NonNull LinearLayout list1, @NonNull LinearLayout list2,
      @NonNull LinearLayout list3, @NonNull LinearLayout list4, @NonNull TextView txtTitleCol1,
      @NonNull TextView txtTitleCol2, @NonNull TextView txtTitleCol3,
      @NonNull TextView txtTitleCol4) {
    this.rootView = rootView;
    this.kitchenBackground = kitchenBackground;
    this.layList1 = layList1;
    this.layList2 = layList2;
    this.layList3 = layList3;
    this.layList4 = layList4;
    this.list1 = list1;
    this.list2 = list2;
    this.list3 = list3;
    this.list4 = list4;
    this.txtTitleCol1 = txtTitleCol1;
    this.txtTitleCol2 = txtTitleCol2;
    this.txtTitleCol3 = txtTitleCol3;
    this.txtTitleCol4 = txtTitleCol4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKitchenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKitchenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent only supplies layout parameters and the
    // returned view is the layout's own root rather than the parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.activity_kitchen, parent, false);
    // addView is called directly, so attachToParent true with a null parent throws; the root is
    // added before bind, so a failed bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKitchenBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves the failed ID in it; checks run top to
      // bottom and stop at the first miss, so with list3 and txtTitleCol2 both absent the error
      // names list3 only.
      id = R.id.kitchen_background;
      // The result is cast to ImageView on assignment, so a view of another class under this ID
      // throws ClassCastException before the null check.
      ImageView kitchenBackground = ViewBindings.findChildViewById(rootView, id);
      if (kitchenBackground == null) {
        break missingId;
      }

      id = R.id.layList1;
      LinearLayout layList1 = ViewBindings.findChildViewById(rootView, id);
      if (layList1 == null) {
        break missingId;
      }

      id = R.id.layList2;
      LinearLayout layList2 = ViewBindings.findChildViewById(rootView, id);
      if (layList2 == null) {
        break missingId;
      }

      id = R.id.layList3;
      LinearLayout layList3 = ViewBindings.findChildViewById(rootView, id);
      if (layList3 == null) {
        break missingId;
      }

      id = R.id.layList4;
      LinearLayout layList4 = ViewBindings.findChildViewById(rootView, id);
      if (layList4 == null) {
        break missingId;
      }

      id = R.id.list1;
      LinearLayout list1 = ViewBindings.findChildViewById(rootView, id);
      if (list1 == null) {
        break missingId;
      }

      id = R.id.list2;
      LinearLayout list2 = ViewBindings.findChildViewById(rootView, id);
      if (list2 == null) {
        break missingId;
      }

      id = R.id.list3;
      LinearLayout list3 = ViewBindings.findChildViewById(rootView, id);
      if (list3 == null) {
        break missingId;
      }

      id = R.id.list4;
      LinearLayout list4 = ViewBindings.findChildViewById(rootView, id);
      if (list4 == null) {
        break missingId;
      }

      id = R.id.txtTitleCol1;
      TextView txtTitleCol1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleCol1 == null) {
        break missingId;
      }

      id = R.id.txtTitleCol2;
      TextView txtTitleCol2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleCol2 == null) {
        break missingId;
      }

      id = R.id.txtTitleCol3;
      TextView txtTitleCol3 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleCol3 == null) {
        break missingId;
      }

      id = R.id.txtTitleCol4;
      TextView txtTitleCol4 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleCol4 == null) {
        break missingId;
      }

      return new ActivityKitchenBinding((RelativeLayout) rootView, kitchenBackground, layList1,
          layList2, layList3, layList4, list1, list2, list3, list4, txtTitleCol1, txtTitleCol2,
          txtTitleCol3, txtTitleCol4);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
