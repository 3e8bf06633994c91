/*
 * Binds the table selector screen layout to typed references for its menu layout, message box,
 * room selector and room surface. The RelativeLayout root is exposed both through getRoot() and as
 * layout. The inflate overloads load the layout, optionally attach it and delegate to bind. bind
 * casts the root first and then resolves the four children in a fixed order, so every field is
 * non-null once an instance exists. Otherwise the call throws, either ClassCastException for a
 * wrong root type or NullPointerException naming the first missing child.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.hiobot.roomEditor.roomSurface.RoomSurface;
import com.obvetor.hiobot.roomSelector.RoomSelector;
import com.obvetor.hioscreen.R;

public final class TableSelectorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView, taken from the root cast at the start of bind.
     */
    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final LinearLayout menuLayout;

    @NonNull
    public final MessageBox messageBox;

    @NonNull
    public final RoomSelector roomSelector;

    @NonNull
    public final RoomSurface roomSurface;

    private TableSelectorBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layout,
            @NonNull LinearLayout menuLayout, @NonNull MessageBox messageBox, @NonNull RoomSelector roomSelector,
            @NonNull RoomSurface roomSurface) {
        this.rootView = rootView;
        this.layout = layout;
        this.menuLayout = menuLayout;
        this.messageBox = messageBox;
        this.roomSelector = roomSelector;
        this.roomSurface = roomSurface;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TableSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TableSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that the returned view is the selector root; the parent only
        // supplies layout params. Attaching requires a non-null parent, and the root is appended
        // after the parent's existing children.
        View root = inflater.inflate(R.layout.table_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TableSelectorBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a RelativeLayout throws
            // ClassCastException even if every child is missing.
            RelativeLayout layout = (RelativeLayout) rootView;

            id = R.id.menuLayout;
            // findChildViewById searches only below the root, so each of these views must be a
            // descendant of it.
            LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuLayout == null) {
                break missingId;
            }

            id = R.id.messageBox;
            MessageBox messageBox = ViewBindings.findChildViewById(rootView, id);
            if (messageBox == null) {
                break missingId;
            }

            // The order is menuLayout, messageBox, roomSelector, roomSurface. If both roomSelector
            // and roomSurface are missing, the block is left at roomSelector and only that ID is
            // reported.
            id = R.id.roomSelector;
            RoomSelector roomSelector = ViewBindings.findChildViewById(rootView, id);
            if (roomSelector == null) {
                break missingId;
            }

            id = R.id.roomSurface;
            RoomSurface roomSurface = ViewBindings.findChildViewById(rootView, id);
            if (roomSurface == null) {
                break missingId;
            }

            // The same root object is passed as rootView and as layout, with the four resolved
            // children following in field order.
            return new TableSelectorBinding((RelativeLayout) rootView, layout, menuLayout, messageBox, roomSelector,
                    roomSurface);
        }
        // getResourceName expands the failed ID into a name of the form
        // "<package>:id/roomSurface", which is appended to the fixed message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
