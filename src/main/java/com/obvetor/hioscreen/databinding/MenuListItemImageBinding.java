/*
 * Binds the image-only menu list item layout to a typed reference for its ImageView, with the
 * LinearLayout root also exposed as menuListItem. The inflate overloads load the layout and pass
 * its root to bind. bind throws if the image is absent and otherwise casts the root and builds the
 * instance.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class MenuListItemImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView buttonImage;

    /**
     * Same object as rootView, obtained by casting the root in bind.
     */
    @NonNull
    public final LinearLayout menuListItem;

    private MenuListItemImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonImage,
            @NonNull LinearLayout menuListItem) {
        this.rootView = rootView;
        this.buttonImage = buttonImage;
        this.menuListItem = menuListItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuListItemImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuListItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Unattached inflation keeps the item root as the result. Attaching requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.menu_list_item_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuListItemImageBinding bind(@NonNull View rootView) {
        // The single required child is checked directly, without a labeled block. The search
        // covers the root's descendants, not the root itself.
        ImageView buttonImage = ViewBindings.findChildViewById(rootView, R.id.buttonImage);
        if (buttonImage == null) {
            String missingId = rootView.getResources().getResourceName(R.id.buttonImage);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Reached only when buttonImage exists. A root that is not a LinearLayout throws
        // ClassCastException here.
        LinearLayout menuListItem = (LinearLayout) rootView;

        return new MenuListItemImageBinding((LinearLayout) rootView, buttonImage, menuListItem);
    }
}
