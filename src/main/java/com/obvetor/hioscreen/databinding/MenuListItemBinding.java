/*
 * Binds the menu list item layout to typed references for its image and label, with a LinearLayout
 * root that is also exposed as menuListItem. The inflate overloads load the layout and route the
 * root through bind. bind checks the two children in a fixed order, then casts the root, and it
 * either returns a complete instance or throws naming the first missing child.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class MenuListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView buttonImage;

    @NonNull
    public final TextView buttonText;

    /**
     * Same object as rootView, taken from the root cast in bind rather than looked up among the
     * children.
     */
    @NonNull
    public final LinearLayout menuListItem;

    private MenuListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonImage,
            @NonNull TextView buttonText, @NonNull LinearLayout menuListItem) {
        this.rootView = rootView;
        this.buttonImage = buttonImage;
        this.buttonText = buttonText;
        this.menuListItem = menuListItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Unattached inflation returns the item root itself. A true attachToParent requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.menu_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuListItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // Order matters for the error: if both buttonImage and buttonText are missing, id
            // still holds buttonImage when the block is left, so that name is reported.
            id = R.id.buttonImage;
            ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
            if (buttonImage == null) {
                break missingId;
            }

            id = R.id.buttonText;
            TextView buttonText = ViewBindings.findChildViewById(rootView, id);
            if (buttonText == null) {
                break missingId;
            }

            // The cast happens only after both children are found, so missing children are
            // reported first. A root that is not a LinearLayout throws ClassCastException.
            LinearLayout menuListItem = (LinearLayout) rootView;

            return new MenuListItemBinding((LinearLayout) rootView, buttonImage, buttonText, menuListItem);
        }
        // The message carries the full resource name, in the form "<package>:id/buttonText", when
        // only the text view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
