/*
 * Binds the menu button item layout, a RelativeLayout root holding one TextView, to a typed
 * reference. inflate loads the layout unattached, optionally adds it to the given parent and hands
 * it to bind. bind either returns a populated instance or throws if item_text is absent.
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

import com.obvetor.hioscreen.R;

public final class MenuButtonItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView itemText;

    private MenuButtonItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemText) {
        this.rootView = rootView;
        this.itemText = itemText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Kept unattached so that the item root is returned. A true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.menu_button_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuButtonItemBinding bind(@NonNull View rootView) {
        // With only one required child, no labeled block or id variable is needed: the same
        // constant serves the lookup and the error message.
        TextView itemText = ViewBindings.findChildViewById(rootView, R.id.item_text);
        if (itemText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.item_text);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast comes after the child check, so a missing item_text is reported even if the
        // root has the wrong type. A root that is not a RelativeLayout throws ClassCastException.
        return new MenuButtonItemBinding((RelativeLayout) rootView, itemText);
    }
}
