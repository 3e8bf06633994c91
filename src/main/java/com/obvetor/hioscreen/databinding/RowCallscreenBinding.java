/*
 * Binds one call screen row layout to typed references for its icon and its description and state
 * texts. The RelativeLayout root is exposed both through getRoot() and as layLine. The inflate
 * overloads load the row and pass its root to bind. bind checks the children in order, with the
 * root cast placed between the first and second lookup. It returns a complete instance or throws
 * with the name of the first missing view.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class RowCallscreenBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgIcon;

    /**
     * Same object as rootView: bind takes it by casting the root, so it is never looked up or
     * reported missing.
     */
    @NonNull
    public final RelativeLayout layLine;

    @NonNull
    public final TextView txtDescription;

    @NonNull
    public final TextView txtState;

    private RowCallscreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgIcon,
            @NonNull RelativeLayout layLine, @NonNull TextView txtDescription, @NonNull TextView txtState) {
        this.rootView = rootView;
        this.imgIcon = imgIcon;
        this.layLine = layLine;
        this.txtDescription = txtDescription;
        this.txtState = txtState;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowCallscreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowCallscreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Unattached inflation returns the row root itself. A true attachToParent requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.row_callscreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowCallscreenBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // imgIcon is checked first, so if it is missing the error names it even when the other
            // children are missing too.
            id = R.id.imgIcon;
            ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            // The cast follows the icon lookup. With the icon present and a root that is not a
            // RelativeLayout, a ClassCastException is thrown before txtDescription or txtState are
            // checked.
            RelativeLayout layLine = (RelativeLayout) rootView;

            id = R.id.txtDescription;
            TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtDescription == null) {
                break missingId;
            }

            // If txtDescription is found but txtState is not, id holds txtState when the block is
            // left, and the message reads "Missing required view with ID: <package>:id/txtState".
            id = R.id.txtState;
            TextView txtState = ViewBindings.findChildViewById(rootView, id);
            if (txtState == null) {
                break missingId;
            }

            // The root is cast again for the rootView argument, so the same object fills both
            // rootView and layLine.
            return new RowCallscreenBinding((RelativeLayout) rootView, imgIcon, layLine, txtDescription, txtState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
