/*
 * Binds the kitchen_list_item layout: a LinearLayout root with a header container, a body
 * container and text views for order, table number, units, description and modifiers. The inflate
 * overloads produce the view tree. bind resolves all seven child ids before calling the private
 * constructor. A caller therefore gets either a binding with every field set or an exception
 * naming the first id that could not be found.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class KitchenListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView and getRoot(), not a searched child.
   */
  @NonNull
  public final LinearLayout kitchenListItem;

  @NonNull
  public final LinearLayout kitchenListItemBody;

  @NonNull
  public final LinearLayout kitchenListItemHeader;

  @NonNull
  public final TextView kitchenListItemModifiers;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView labelOrder;

  @NonNull
  public final TextView labelTableNumber;

  @NonNull
  public final TextView labelUnits;

  private KitchenListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout kitchenListItem, @NonNull LinearLayout kitchenListItemBody,
      @NonNull LinearLayout kitchenListItemHeader, @NonNull TextView kitchenListItemModifiers,
      @NonNull TextView labelDescription, @NonNull TextView labelOrder,
      @NonNull TextView labelTableNumber, @NonNull TextView labelUnits) {
    this.rootView = rootView;
    this.kitchenListItem = kitchenListItem;
    this.kitchenListItemBody = kitchenListItemBody;
    this.kitchenListItemHeader = kitchenListItemHeader;
    this.kitchenListItemModifiers = kitchenListItemModifiers;
    this.labelDescription = labelDescription;
    this.labelOrder = labelOrder;
    this.labelTableNumber = labelTableNumber;
    this.labelUnits = labelUnits;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KitchenListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KitchenListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing itself. When attachToParent is true, the root is added with
    // addView afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.kitchen_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KitchenListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by cast because findChildViewById skips the view it is called on. The
      // cast has no id to report, so a wrong root type throws ClassCastException rather than the
      // message below.
      LinearLayout kitchenListItem = (LinearLayout) rootView;

      // Lookups run in the listed order and stop at the first miss. If labelOrder is absent, id
      // still holds R.id.labelOrder at the break, so the message names it, and labelTableNumber
      // and labelUnits are never searched.
      id = R.id.kitchenListItemBody;
      LinearLayout kitchenListItemBody = ViewBindings.findChildViewById(rootView, id);
      if (kitchenListItemBody == null) {
        break missingId;
      }

      id = R.id.kitchenListItemHeader;
      LinearLayout kitchenListItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (kitchenListItemHeader == null) {
        break missingId;
      }

      id = R.id.kitchenListItemModifiers;
      // The generic return type is fixed by this declaration, so a view with this id that is not a
      // TextView fails with ClassCastException at the assignment instead of yielding null.
      TextView kitchenListItemModifiers = ViewBindings.findChildViewById(rootView, id);
      if (kitchenListItemModifiers == null) {
        break missingId;
      }

      id = R.id.labelDescription;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }

      id = R.id.labelOrder;
      TextView labelOrder = ViewBindings.findChildViewById(rootView, id);
      if (labelOrder == null) {
        break missingId;
      }

      id = R.id.labelTableNumber;
      TextView labelTableNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelTableNumber == null) {
        break missingId;
      }

      id = R.id.labelUnits;
      TextView labelUnits = ViewBindings.findChildViewById(rootView, id);
      if (labelUnits == null) {
        break missingId;
      }

      return new KitchenListItemBinding((LinearLayout) rootView, kitchenListItem,
          kitchenListItemBody, kitchenListItemHeader, kitchenListItemModifiers, labelDescription,
          labelOrder, labelTableNumber, labelUnits);
    }
    // The exception is a NullPointerException even though nothing was dereferenced; its message
    // carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
