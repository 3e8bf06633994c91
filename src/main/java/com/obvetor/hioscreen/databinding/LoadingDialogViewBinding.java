/*
 * Binds the loading dialog layout to typed references for its LinearLayout root, the SpinKitView
 * spinner and the prompt text. The inflate overloads load the layout, optionally add it to a
 * parent and pass the root to bind. bind resolves the two children by ID and throws if either is
 * absent. The root is exposed twice, through getRoot() and as dialogView, and both are the same
 * object.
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

import com.github.ybq.android.spinkit.SpinKitView;
import com.obvetor.hioscreen.R;

public final class LoadingDialogViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView: bind takes it from a cast of the root, not from a child lookup, so
     * it is never reported missing.
     */
    @NonNull
    public final LinearLayout dialogView;

    @NonNull
    public final SpinKitView stvImg;

    @NonNull
    public final TextView tvLoadingPrompt;

    private LoadingDialogViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dialogView,
            @NonNull SpinKitView stvImg, @NonNull TextView tvLoadingPrompt) {
        this.rootView = rootView;
        this.dialogView = dialogView;
        this.stvImg = stvImg;
        this.tvLoadingPrompt = tvLoadingPrompt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingDialogViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that the returned view is the dialog root and not the parent.
        // When attachToParent is true the parent must be non-null, and the root is appended after
        // the parent's existing children.
        View root = inflater.inflate(R.layout.loading_dialog_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingDialogViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException before any missing child could be reported.
            LinearLayout dialogView = (LinearLayout) rootView;

            id = R.id.stv_img;
            // findChildViewById searches the root's descendants, not the root itself.
            SpinKitView stvImg = ViewBindings.findChildViewById(rootView, id);
            if (stvImg == null) {
                break missingId;
            }

            id = R.id.tv_loading_prompt;
            TextView tvLoadingPrompt = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingPrompt == null) {
                break missingId;
            }

            return new LoadingDialogViewBinding((LinearLayout) rootView, dialogView, stvImg, tvLoadingPrompt);
        }
        // For example, if the spinner is present but the prompt is missing, id holds
        // tv_loading_prompt here and the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
