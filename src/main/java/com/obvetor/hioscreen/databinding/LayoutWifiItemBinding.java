/*
 * Binds the wifi list item layout to typed references for its signal-strength image and its SSID
 * text, under a RelativeLayout root. Both inflate overloads end in bind, which looks up each child
 * by ID and either returns a fully populated instance or throws. Every public field is therefore
 * non-null once an instance exists, and the instance holds nothing but these final view
 * references.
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

public final class LayoutWifiItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivWifiStrength;

    @NonNull
    public final TextView tvWifiSsid;

    private LayoutWifiItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivWifiStrength,
            @NonNull TextView tvWifiSsid) {
        this.rootView = rootView;
        this.ivWifiStrength = ivWifiStrength;
        this.tvWifiSsid = tvWifiSsid;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWifiItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWifiItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when attaching, because LayoutInflater would otherwise
        // return the parent rather than the item root; the parent still supplies layout params. A
        // true attachToParent requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.layout_wifi_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWifiItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // The check order decides which ID is reported: if both children are missing, id still
            // holds iv_wifi_strength when the block is left, so the message names that one.
            id = R.id.iv_wifi_strength;
            ImageView ivWifiStrength = ViewBindings.findChildViewById(rootView, id);
            if (ivWifiStrength == null) {
                break missingId;
            }

            id = R.id.tv_wifi_ssid;
            TextView tvWifiSsid = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiSsid == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a RelativeLayout;
            // this happens only after both children were found.
            return new LayoutWifiItemBinding((RelativeLayout) rootView, ivWifiStrength, tvWifiSsid);
        }
        // getResourceName gives the full name, in the form "<package>:id/tv_wifi_ssid", which is
        // appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
