/*
 * Binds frame_hiobot_emergencypressed, whose root is a HioBotEmergencyFrame containing a warning
 * image, an emergency-button text and a GifView. bind casts the root first and stores it as
 * LayoutEmergency, then resolves the three children in order. A missing child makes it throw
 * naming that child's id. getRoot() and LayoutEmergency return the same frame.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.frames.HioBotEmergencyFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotEmergencypressedBinding implements ViewBinding {
    @NonNull
    private final HioBotEmergencyFrame rootView;

    /**
     * Alias of rootView: bind stores the cast root in both fields.
     */
    @NonNull
    public final HioBotEmergencyFrame LayoutEmergency;

    @NonNull
    public final ImageView imgWarning;

    @NonNull
    public final TextView txtEmergencyButton;

    @NonNull
    public final GifView viewGifEmergency;

    private FrameHiobotEmergencypressedBinding(@NonNull HioBotEmergencyFrame rootView,
            @NonNull HioBotEmergencyFrame LayoutEmergency, @NonNull ImageView imgWarning,
            @NonNull TextView txtEmergencyButton, @NonNull GifView viewGifEmergency) {
        this.rootView = rootView;
        this.LayoutEmergency = LayoutEmergency;
        this.imgWarning = imgWarning;
        this.txtEmergencyButton = txtEmergencyButton;
        this.viewGifEmergency = viewGifEmergency;
    }

    @Override
    @NonNull
    public HioBotEmergencyFrame getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameHiobotEmergencypressedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameHiobotEmergencypressedBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Layout params come from parent when it is non-null. The inflater never attaches; the
        // explicit addView does.
        View root = inflater.inflate(R.layout.frame_hiobot_emergencypressed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameHiobotEmergencypressedBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root of another type throws ClassCastException
        // whether the children are present or missing.
        HioBotEmergencyFrame LayoutEmergency = (HioBotEmergencyFrame) rootView;

        // Each lookup records its id so the error below can name the missing view.
        int id;
        // Order is imgWarning, txtEmergencyButton, then viewGifEmergency. For a layout lacking
        // only the GIF view, id ends at R.id.viewGifEmergency and the message names it.
        missingId: {
            id = R.id.imgWarning;
            ImageView imgWarning = ViewBindings.findChildViewById(rootView, id);
            if (imgWarning == null) {
                break missingId;
            }

            id = R.id.txtEmergencyButton;
            TextView txtEmergencyButton = ViewBindings.findChildViewById(rootView, id);
            if (txtEmergencyButton == null) {
                break missingId;
            }

            id = R.id.viewGifEmergency;
            GifView viewGifEmergency = ViewBindings.findChildViewById(rootView, id);
            if (viewGifEmergency == null) {
                break missingId;
            }

            return new FrameHiobotEmergencypressedBinding((HioBotEmergencyFrame) rootView,
                    LayoutEmergency, imgWarning, txtEmergencyButton, viewGifEmergency);
        }
        // Reached only by a break and never by falling through, since the labeled block ends with
        // a return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
