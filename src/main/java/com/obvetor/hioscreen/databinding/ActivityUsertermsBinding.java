/*
 * Binds the activity_userterms layout, a RelativeLayout root holding a message box and a start
 * menu used for the user terms. inflate loads the layout and passes its root to bind. bind
 * resolves messageBox and then usertermsMenu by id, and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.start.StartMenu;
import com.obvetor.hioscreen.R;

public final class ActivityUsertermsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is not a separate child: bind stores the root view here as well, so layout and
     * getRoot() return the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final MessageBox messageBox;

    @NonNull
    public final StartMenu usertermsMenu;

    private ActivityUsertermsBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout layout, @NonNull MessageBox messageBox,
            @NonNull StartMenu usertermsMenu) {
        this.rootView = rootView;
        this.layout = layout;
        this.messageBox = messageBox;
        this.usertermsMenu = usertermsMenu;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUsertermsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUsertermsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_userterms, parent, false);
        // The inflater was told not to attach, so attaching happens here. A true flag with a null
        // parent fails on this call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUsertermsBinding bind(@NonNull View rootView) {
        RelativeLayout layout = (RelativeLayout) rootView;

        // Each lookup records its id so the error below can name the missing view.
        int id;
        // Lookups run in field order, messageBox before usertermsMenu, and the first null jumps
        // past the return to the error path.
        missingId: {
            id = R.id.messageBox;
            MessageBox messageBox = ViewBindings.findChildViewById(rootView, id);
            if (messageBox == null) {
                break missingId;
            }

            id = R.id.usertermsMenu;
            StartMenu usertermsMenu = ViewBindings.findChildViewById(rootView, id);
            if (usertermsMenu == null) {
                break missingId;
            }

            return new ActivityUsertermsBinding((RelativeLayout) rootView, layout, messageBox,
                    usertermsMenu);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
