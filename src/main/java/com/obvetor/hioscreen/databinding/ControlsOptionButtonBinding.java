/*
 * Binds controls_option_button, a LinearLayout root with an image and a text label. bind finds
 * buttonImage and buttonText by id, then casts the root into the root field. The root field and
 * getRoot() therefore refer to one view. If either child is missing, bind throws with that child's
 * resource name.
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

public final class ControlsOptionButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView buttonImage;

    @NonNull
    public final TextView buttonText;

    /**
     * Public alias of the private rootView: bind passes the same view for both constructor
     * arguments.
     */
    @NonNull
    public final LinearLayout root;

    private ControlsOptionButtonBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView buttonImage, @NonNull TextView buttonText,
            @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.buttonImage = buttonImage;
        this.buttonText = buttonText;
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControlsOptionButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ControlsOptionButtonBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. Attaching is handled by the attachToParent
        // branch, which needs a non-null parent.
        View root = inflater.inflate(R.layout.controls_option_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ControlsOptionButtonBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        // buttonImage is checked before buttonText, so when both are absent the error names
        // buttonImage.
        missingId: {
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

            // Reached only after both children were found. A root that is not a LinearLayout then
            // fails here with ClassCastException rather than with the missing-view error.
            LinearLayout root = (LinearLayout) rootView;

            return new ControlsOptionButtonBinding((LinearLayout) rootView, buttonImage, buttonText,
                    root);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
