/*
 * Binds the file_navigation layout, a RelativeLayout root that contains a file navigation frame,
 * an inner LinearLayout and a message box. Here layout is a child looked up by R.id.layout, not
 * the root itself. All three children must resolve before bind returns a binding, and the first
 * one missing is named in the thrown exception.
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
import com.obvetor.hiobot.fileNavigation.FileNavigationFrame;
import com.obvetor.hioscreen.R;

public final class FileNavigationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FileNavigationFrame fileFrame;

    /**
     * A child view found by id and distinct from rootView; getRoot() returns the enclosing
     * RelativeLayout instead.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final MessageBox messageBox;

    private FileNavigationBinding(@NonNull RelativeLayout rootView,
            @NonNull FileNavigationFrame fileFrame, @NonNull LinearLayout layout,
            @NonNull MessageBox messageBox) {
        this.rootView = rootView;
        this.fileFrame = fileFrame;
        this.layout = layout;
        this.messageBox = messageBox;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the result is detached and its
        // root has no layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileNavigationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.file_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileNavigationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        // Checks run fileFrame, then layout, then messageBox. The first null leaves id at that
        // view's id and breaks to the throw below.
        missingId: {
            id = R.id.fileFrame;
            FileNavigationFrame fileFrame = ViewBindings.findChildViewById(rootView, id);
            if (fileFrame == null) {
                break missingId;
            }

            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.messageBox;
            MessageBox messageBox = ViewBindings.findChildViewById(rootView, id);
            if (messageBox == null) {
                break missingId;
            }

            // The root is cast only after every child was found, so a root that is not a
            // RelativeLayout throws ClassCastException here instead of the missing-view error.
            return new FileNavigationBinding((RelativeLayout) rootView, fileFrame, layout,
                    messageBox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
