/*
 * Binds frame_hiobot_charging, whose root is itself a HioBotChargingFrame holding a GifView for
 * the battery image and a TextView for battery text. bind resolves imgBattery, then txtBattery,
 * and casts the root to HioBotChargingFrame. getRoot() therefore returns that frame type. A layout
 * whose root is another class fails with ClassCastException.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.common.components.GifView;
import com.obvetor.hiobot.frames.HioBotChargingFrame;
import com.obvetor.hioscreen.R;

public final class FrameHiobotChargingBinding implements ViewBinding {
    /**
     * Typed as the custom frame rather than a generic layout, so callers reach HioBotChargingFrame
     * members through getRoot() without a cast.
     */
    @NonNull
    private final HioBotChargingFrame rootView;

    @NonNull
    public final GifView imgBattery;

    @NonNull
    public final TextView txtBattery;

    private FrameHiobotChargingBinding(@NonNull HioBotChargingFrame rootView,
            @NonNull GifView imgBattery, @NonNull TextView txtBattery) {
        this.rootView = rootView;
        this.imgBattery = imgBattery;
        this.txtBattery = txtBattery;
    }

    @Override
    @NonNull
    public HioBotChargingFrame getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameHiobotChargingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameHiobotChargingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When parent is given, it shapes the root's layout params. Attaching is left to the
        // branch below, so it happens only when requested.
        View root = inflater.inflate(R.layout.frame_hiobot_charging, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameHiobotChargingBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        // If imgBattery is absent, the lookup of txtBattery is skipped and the error names
        // imgBattery.
        missingId: {
            id = R.id.imgBattery;
            GifView imgBattery = ViewBindings.findChildViewById(rootView, id);
            if (imgBattery == null) {
                break missingId;
            }

            id = R.id.txtBattery;
            TextView txtBattery = ViewBindings.findChildViewById(rootView, id);
            if (txtBattery == null) {
                break missingId;
            }

            return new FrameHiobotChargingBinding((HioBotChargingFrame) rootView, imgBattery,
                    txtBattery);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
