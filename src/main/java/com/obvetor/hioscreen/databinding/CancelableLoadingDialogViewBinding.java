/*
 * Binds the cancelable_loading_dialog_view layout, whose LinearLayout root holds a cancel button,
 * a SpinKit spinner and a prompt text. bind looks up the three children in order and reuses the
 * root as dialogView. It builds the binding only when all three are found; otherwise it throws
 * naming the missing id. getRoot() and dialogView therefore return the same LinearLayout.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.obvetor.hioscreen.R;

public final class CancelableLoadingDialogViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    /**
     * Alias of rootView, assigned from the root itself in bind rather than found by id.
     */
    @NonNull
    public final LinearLayout dialogView;

    @NonNull
    public final SpinKitView stvImg;

    @NonNull
    public final TextView tvLoadingPrompt;

    private CancelableLoadingDialogViewBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnCancel, @NonNull LinearLayout dialogView,
            @NonNull SpinKitView stvImg, @NonNull TextView tvLoadingPrompt) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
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
    public static CancelableLoadingDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CancelableLoadingDialogViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used here only for layout params; attaching, if requested, is done
        // separately below.
        View root = inflater.inflate(R.layout.cancelable_loading_dialog_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CancelableLoadingDialogViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        missingId: {
            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            // The cast sits between lookups, so a root that is not a LinearLayout throws
            // ClassCastException only after btn_cancel was found. If btn_cancel is missing, the
            // NullPointerException comes first.
            LinearLayout dialogView = (LinearLayout) rootView;

            id = R.id.stv_img;
            SpinKitView stvImg = ViewBindings.findChildViewById(rootView, id);
            if (stvImg == null) {
                break missingId;
            }

            id = R.id.tv_loading_prompt;
            TextView tvLoadingPrompt = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingPrompt == null) {
                break missingId;
            }

            return new CancelableLoadingDialogViewBinding((LinearLayout) rootView, btnCancel,
                    dialogView, stvImg, tvLoadingPrompt);
        }
        // For example, with btn_cancel and stv_img present but tv_loading_prompt absent, id still
        // holds R.id.tv_loading_prompt here, and its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
